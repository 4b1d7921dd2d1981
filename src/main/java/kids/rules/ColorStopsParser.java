/*
 * Turns a flat run of numbers from a TokenReader into GradientStops. All numbers are first
 * buffered as floats. The leading pointCount groups of four give each stop's position and RGB
 * colour. Any trailing pairs give opacity stops, which are interpolated into each colour's alpha.
 * When pointCount is -1 it is derived from the input and written back, so later parses on the same
 * instance reuse that count.
 */
package kids.rules;

import android.graphics.Color;
import android.graphics.PointF;

import app.lottie.util.GeometryUtils;

import gradient.GradientStops;

import parser.ValueParser;

import reader.TokenReader;

import java.util.ArrayList;

public final class ColorStopsParser implements ValueParser {
    public int pointCount;

    public ColorStopsParser(int pointCount) {
        this.pointCount = pointCount;
    }

    // Values are (position, red, green, blue) quadruples, optionally followed by (position, opacity) pairs.
    @Override // parser.ValueParser
    public Object parse(TokenReader reader, float scale) {
        // When peekToken() returns 1, the numbers are read between beginArray and endArray;
        // otherwise they are read until hasNext() is false.
        boolean isArray = reader.peekToken() == 1;
        if (isArray) {
            reader.beginArray();
        }
        ArrayList values = new ArrayList();
        while (reader.hasNext()) {
            values.add(Float.valueOf((float) reader.nextDouble()));
        }
        if (isArray) {
            reader.endArray();
        }
        if (this.pointCount == -1) {
            // Example: 14 numbers give 14 / 4 = 3 stops, leaving two numbers for one opacity pair.
            this.pointCount = values.size() / 4;
        }
        float[] positions = new float[this.pointCount];
        int[] colors = new int[this.pointCount];
        // red and green persist across iterations because a colour is assembled only when its blue
        // component arrives; each component is scaled from 0..1 and truncated, so 0.5 becomes 127.
        int red = 0;
        int green = 0;
        // The input must hold at least pointCount * 4 numbers, or values.get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < this.pointCount * 4; i++) {
            int colorIndex = i / 4;
            double value = ((Float) values.get(i)).floatValue();
            int component = i % 4;
            if (component != 0) {
                if (component == 1) {
                    red = (int) (value * 255.0d);
                } else if (component == 2) {
                    green = (int) (value * 255.0d);
                } else if (component == 3) {
                    colors[colorIndex] = Color.argb(255, red, green, (int) (value * 255.0d));
                }
            } else if (colorIndex > 0) {
                float previous = positions[colorIndex - 1];
                float position = (float) value;
                // A position not greater than the previous one gets 0.01 added to the value read,
                // so 0.5 after 0.5 becomes 0.51.
                if (previous >= position) {
                    positions[colorIndex] = position + 0.01f;
                } else {
                    positions[colorIndex] = (float) value;
                }
            } else {
                positions[colorIndex] = (float) value;
            }
        }
        GradientStops stops = new GradientStops(positions, colors);
        // Opacity stops exist only when at least one full pair follows the colour data; an odd
        // leftover number is dropped by the integer division.
        if (values.size() >= (this.pointCount * 4) + 2) {
            int opacityCount = (values.size() - (this.pointCount * 4)) / 2;
            double[] opacityPositions = new double[opacityCount];
            double[] opacities = new double[opacityCount];
            int opacityIndex = 0;
            for (int i = this.pointCount * 4; i < (this.pointCount * 4) + (opacityCount * 2); i++) {
                // Pairs start at the even index pointCount * 4, so even indices are positions and
                // odd ones are opacities.
                if (i % 2 == 0) {
                    opacityPositions[opacityIndex] = ((Float) values.get(i)).floatValue();
                } else {
                    opacities[opacityIndex] = ((Float) values.get(i)).floatValue();
                    opacityIndex++;
                }
            }
            for (int colorIndex = 0; colorIndex < this.pointCount; colorIndex++) {
                int color = colors[colorIndex];
                double position = stops.positions[colorIndex];
                // Alpha defaults to the last opacity, which applies when this stop lies past every
                // opacity position or only one pair exists.
                double alpha = opacities[opacityCount - 1] * 255.0d;
                int stop = 1;
                while (true) {
                    if (stop >= opacityCount) {
                        break;
                    }
                    int previousStop = stop - 1;
                    double start = opacityPositions[previousStop];
                    double end = opacityPositions[stop];
                    if (end >= position) {
                        PointF point = GeometryUtils.tempPoint;
                        // Example: opacity stops (0, 1.0) and (1, 0.0) with a colour at 0.25 give
                        // fraction 0.25 and alpha 0.75 * 255, truncated to 191.
                        double fraction = (position - start) / (end - start);
                        double clamped = Math.max(0.0d, Math.min(1.0d, fraction));
                        double startOpacity = opacities[previousStop];
                        alpha = (((opacities[stop] - startOpacity) * clamped) + startOpacity) * 255.0d;
                        break;
                    }
                    stop++;
                }
                colors[colorIndex] = Color.argb((int) alpha, Color.red(color), Color.green(color), Color.blue(color));
            }
        }
        return stops;
    }

    public ColorStopsParser() {
    }
}
