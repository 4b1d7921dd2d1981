/*
 * Describes sticker chart XML read by the Simple XML framework. A root element holds chart
 * elements inline, each chart has an optional name and an optional list of sticker positions, and
 * each position has a name and two coordinate pairs. Lookups walk these lists linearly and return
 * the first entry whose name equals the given one, or null if none does.
 */
package com.samsung.animationengine.xml;

import com.samsung.android.utils.Should;

import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/*
 * STICKER CHART LIST CLASS
 */

@Root(name = "sticker_charts")
public class StickerPositionsList {

    /**
     * List of the sticker charts.
     */
    @ElementList(inline = true)
    private List<StickerChart> mStickerChartPositions;

    /**
     * Returns the list reference itself, so changes made through it are seen by later lookups.
     */
    public List<StickerChart> getStickerPositions() {
        return mStickerChartPositions;
    }

    /**
     * Return the sticker chart with the given name, or null if there is none
     *
     * @param name sticker chart name
     */
    public StickerChart getStickerPositionByName(String name) {
        // A null name is rejected before the search, and duplicate chart names are not rejected,
        // so the first match in document order wins.
        Should.beNotNull(name, "Name should be not null");
        for (StickerChart stickerchart : mStickerChartPositions) {
            if (name.equals(stickerchart.getStickerChartName())) {
                return stickerchart;
            }
        }
        return null;
    }

    /*
     * STICKERPOSITIONS CLASS
     */
    @Root(name = "sticker_position")
    public static class StickerPositions {

        /**
         * name of the sticker.
         */
        @Attribute(name = "sticker_name", required = false)
        private String stickername = "";

        public String getStickername() {
            return stickername;
        }

        public void setStickername(String stickername) {
            this.stickername = stickername;
        }

        /**
         * x and y co-ordinates of the stickers .
         */
        @Attribute(name = "position_x", required = false)
        private int mPositionX;

        /**
         * Coordinates missing from the XML stay at the int default of 0.
         */
        @Attribute(name = "position_y", required = false)
        private int mPositionY;
        /**
         * x and y co-ordinates of the stickers for croco.
         */
        @Attribute(name = "position_cx", required = false)
        private int mPositioncX;

        /**
         * The c pair is read from position_cx and position_cy and is exposed through the Croco
         * getters and setters.
         */
        @Attribute(name = "position_cy", required = false)
        private int mPositioncY;

        public int getPositionX() {
            return mPositionX;
        }

        public void setPositionX(int mPositionX) {
            this.mPositionX = mPositionX;
        }

        public int getPositionY() {
            return mPositionY;
        }

        public void setPositionY(int mPositionY) {
            this.mPositionY = mPositionY;
        }

        public int getPositionCrocoX() {
            return mPositioncX;
        }

        /**
         * The parameter named mPositionX sets the c coordinate, not mPositionX.
         */
        public void setPositionCrocoX(int mPositionX) {
            this.mPositioncX = mPositionX;
        }

        public int getPositionCrocoY() {
            return mPositioncY;
        }

        public void setPositionCrocoY(int mPositionY) {
            this.mPositioncY = mPositionY;
        }
    }

    /*
     * STICKERCHART CLASS
     */
    @Root(name = "sticker_chart")
    public static class StickerChart {

        /**
         * When the name attribute is missing, the field keeps its empty-string initializer.
         */
        @Attribute(name = "name", required = false)
        private String stickerChartName = "";

        public String getStickerChartName() {
            return stickerChartName;
        }

        public void setStickerChartName(String stickerChartName) {
            this.stickerChartName = stickerChartName;
        }

        /**
         * sticker_positions is optional and may be empty, and when the element is absent the field
         * stays null, which getStickerPositionByName guards against.
         */
        @ElementList(name = "sticker_positions", required = false, empty = true)
        private List<StickerPositions> mStickerPositions;

        public void setmStickerPositions(List<StickerPositions> mStickerPositions) {
            this.mStickerPositions = mStickerPositions;
        }

        public List<StickerPositions> getmStickerPositions() {
            return mStickerPositions;
        }

        public StickerPositions getStickerPositionByName(String name) {
            Should.beNotNull(name, "Name should be not null");
            // A chart with no sticker_positions element yields null instead of failing in the
            // loop.
            if (mStickerPositions == null) {
                return null;
            }
            for (StickerPositions stickerchart : mStickerPositions) {
                // The first position with an equal name is returned, and later duplicates are
                // never reached.
                if (name.equals(stickerchart.getStickername())) {
                    return stickerchart;
                }
            }
            return null;
        }
    }
}
