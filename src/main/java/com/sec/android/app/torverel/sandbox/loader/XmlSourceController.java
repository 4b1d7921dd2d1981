/*
 * Reads sandbox entries from an XML resource by walking parser events. A start tag with one of the
 * four list names sets the current type, each text node becomes an entry of that type, and a
 * version tag's text sets the version. Any exception logs the error, clears both the version and
 * the cached data, and leaves the source empty; a parser that was obtained is closed in every
 * case. getVersion also loads on demand, so either it or getSandBox can trigger the parse.
 */
package com.sec.android.app.torverel.sandbox.loader;

import android.content.res.XmlResourceParser;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.XmlRes;

import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Load sandbox data from xml file.
 */
public class XmlSourceController extends SandBoxSourceController {
    private static final String TAG = XmlSourceController.class.getSimpleName();
    /**
     * -1 means that no version has been read yet or that the last load failed.
     */
    private int mVersion = INVALID_VERSION;
    private static final int INVALID_VERSION = -1;
    private final int mXmlResID;

    public XmlSourceController(@XmlRes int resId) {
        mXmlResID = resId;
    }

    /**
     * Any other tag, including the initial "none" when text appears before any list tag, throws,
     * and load turns that into a full reset.
     */
    private SandBoxInfo createSandBoxInfo(String type, String name) {

        switch (type) {
            case "packages_allowed":
                return new SandBoxInfo(name, 2);
            case "packages_blocked":
                return new SandBoxInfo(name, 1);
            case "components_allowed":
                return new SandBoxInfo(name, 8);
            case "components_blocked":
                return new SandBoxInfo(name, 4);
            default:
                throw new IllegalArgumentException(TAG + " - Invalid type Exception");
        }
    }

    private void setVersion(int ver) {
        mVersion = ver;
    }

    public int getVersion() {
        // If the XML has no version tag, the version stays -1 and every call parses the resource
        // again.
        if (mVersion == INVALID_VERSION) {
            load();
        }

        return mVersion;
    }

    @VisibleForTesting
    XmlResourceParser getXmlResourceParser() {
        return AndroidDevice.getInstance().getContext().getResources().getXml(mXmlResID);
    }

    @Override
    protected void load() {
        List<SandBoxInfo> sandBoxInfoList = new ArrayList<>();
        XmlResourceParser parser = null;
        int event;
        String tag = "none";

        try {
            parser = getXmlResourceParser();
            // Steps past the first event before reading the event type the loop starts from.
            parser.next();
            event = parser.getEventType();
            while (event != XmlResourceParser.END_DOCUMENT) {
                String name = parser.getName();

                switch (event) {
                    case XmlResourceParser.START_TAG:
                        switch (name) {
                            case "packages_allowed":
                            case "packages_blocked":
                            case "components_allowed":
                            case "components_blocked":
                                tag = name;
                                break;
                            case "version":
                                // Moves onto the version's text and consumes it here; the next()
                                // at the end of the loop then moves past it, so the TEXT case
                                // never turns it into an entry.
                                parser.next();
                                // A non-numeric version throws NumberFormatException, which the
                                // catch turns into a reset.
                                setVersion(Integer.parseInt(parser.getText()));
                                break;
                        }
                        break;
                    case XmlResourceParser.TEXT:
                        // The current tag stays set until another list tag starts, so text after a
                        // list's end tag still takes that list's type.
                        sandBoxInfoList.add(createSandBoxInfo(tag, parser.getText()));
                    // The TEXT case falls through into default, which only breaks.
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            KidsLog.e(TAG, "Cannot get SandBox xml data correctly : " + e.getMessage());
            // Clears the version and the cached list, so entries parsed before the failure are
            // discarded rather than kept in part.
            resetData();
            return;
        } finally {
            if (parser != null) {
                parser.close();
            }
        }

        setSandBox(sandBoxInfoList);
    }

    void resetData() {
        mVersion = INVALID_VERSION;
        reset();
    }
}
