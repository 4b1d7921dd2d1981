/*
 * Rebuilds a string from tokens that a subclass supplies, putting each matching token's target
 * text before its source text. transform first calls setTokenData, which must fill the shared
 * mTokens and mTokenType fields; _transform then reads those fields to build the result.
 */
package com.sec.android.app.torverel.common.utils.chinesetransform;

import com.sec.garririo.utils.KidsLog;

import java.util.List;

public abstract class ChineseStyleTransformer {
    private static final String TAG = ChineseStyleTransformer.class.getSimpleName();

    /**
     * Token type whose tokens get their target text added; set by the subclass in setTokenData.
     */
    protected int mTokenType = 0;
    protected List<AbsToken> mTokens = null;

    /**
     * Each call refills the token fields before transforming, so the result depends only on what
     * setTokenData stores for this source.
     */
    public String transform(final String source) {
        setTokenData(source);
        return _transform(source, mTokens, mTokenType);
    }

    /**
     * Tokens whose type equals transformType come out as "target source"; other tokens contribute
     * only their source. Tokens are joined by single spaces. Example: a matching token (target
     * "x", source "a") then a non-matching token (source "b") gives "x a b". A null or empty token
     * list logs a warning and returns source unchanged.
     */
    private String _transform(String source, List<AbsToken> tokens, int transformType) {

        if (null != tokens && 0 < tokens.size()) {
            StringBuilder sb = new StringBuilder();
            for (AbsToken token : tokens) {
                if (transformType == token.type) {
                    if (0 < sb.length()) {
                        sb.append(' ');
                    }
                    sb.append(token.target);
                    sb.append(' ');
                } else {
                    if (0 < sb.length()) {
                        sb.append(' ');
                    }
                }
                sb.append(token.source);
            }
            source = sb.toString();
        } else {
            KidsLog.w(TAG, "tokens is null or size is zero.");
        }

        return source;
    }

    /**
     * Must assign mTokens and mTokenType for the given source; transform reads both right after
     * this returns.
     */
    protected abstract void setTokenData(String source);
}
