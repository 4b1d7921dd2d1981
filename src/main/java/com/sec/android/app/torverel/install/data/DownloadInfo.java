package com.sec.android.app.torverel.install.data;

import java.io.Serializable;

/**
 * The type Download info.
 */
public class DownloadInfo implements Serializable {
    /**
     * Holds one download result. Every field is set once in the constructor and afterwards only
     * read.
     */
    private String mResult;
    private String mDownloadURI;
    /**
     * A double, like the app size in StubApp.
     */
    private double mContentSize;
    private String mID;
    private String mSignature;

    /**
     * Instantiates a new Download info.
     *
     * @param id          the id
     * @param result      the result
     * @param downloadURI the download uri
     * @param size        the size
     * @param signature   the signature
     */
    public DownloadInfo(String id, String result, String downloadURI, double size, String signature) {
        // Values are stored as given; nulls are not rejected.
        mID = id;
        mResult = result;
        mDownloadURI = downloadURI;
        mContentSize = size;
        mSignature = signature;
    }

    /**
     * Gets content size.
     *
     * @return the content size
     */
    public double getContentSize() {
        return mContentSize;
    }

    /**
     * Gets download uri.
     *
     * @return the download uri
     */
    public String getDownloadURI() {
        return mDownloadURI;
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public String getID() {
        return mID;
    }

    /**
     * Gets result.
     *
     * @return the result
     */
    public String getResult() {
        return mResult;
    }

    /**
     * Gets signature.
     *
     * @return the signature
     */
    public String getSignature() {
        return mSignature;
    }
}
