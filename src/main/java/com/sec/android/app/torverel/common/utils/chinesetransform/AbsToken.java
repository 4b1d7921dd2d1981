package com.sec.android.app.torverel.common.utils.chinesetransform;

/**
 * One piece of the text a ChineseStyleTransformer splits: its source text, its transformed
 * target text, and the token type that decides whether the target is written.
 */
public abstract class AbsToken {
    public int type;
    public String source;
    public String target;
}
