/*
 * Maps a fixed-size logical form onto a physical window by scaling it uniformly and centring it,
 * and converts coordinates both ways.
 */
package com.sx.sporeaimod;

public record MindFormViewport(int logicalWidth, int logicalHeight, double scale, double offsetX, double offsetY) {

    public static MindFormViewport fit(int physicalWidth, int physicalHeight, int formWidth, int formHeight) {
        int w = Math.max(1, formWidth);
        int h = Math.max(1, formHeight);
        // Takes the smaller axis ratio so the whole form fits. For example, an 800x600 window with
        // a 400x200 form gives scale 2, a drawn area of 800x400, and offsets 0 and 100.
        double scale = Math.min(Math.max(1, physicalWidth) / (double) w, Math.max(1, physicalHeight) / (double) h);
        return new MindFormViewport(w, h, scale, (physicalWidth - w * scale) / 2.0, (physicalHeight - h * scale) / 2.0);
    }

    public double x(double logicalX) { return offsetX + logicalX * scale; }
    public double y(double logicalY) { return offsetY + logicalY * scale; }
    /**
     * The inverse methods turn mouse positions back into form coordinates; inverseDelta scales
     * drag or scroll amounts without applying the offset.
     */
    public double inverseX(double physicalX) { return (physicalX - offsetX) / scale; }
    public double inverseY(double physicalY) { return (physicalY - offsetY) / scale; }
    public double inverseDelta(double physicalDelta) { return physicalDelta / scale; }
}
