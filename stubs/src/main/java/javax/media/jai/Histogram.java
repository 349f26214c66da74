/*
 * Stands in for JAI's Histogram (the "histogram" property of JAI.create("histogram", image)), with
 * the member conversion/export/TiffEncoder calls: getPTileThreshold. Bins are counted per band
 * over [lowValue, highValue).
 */
package javax.media.jai;

import java.awt.image.Raster;

public class Histogram {

    private final int[][] bins;
    private final double lowValue;
    private final double binWidth;

    Histogram(Raster raster, int numBins, double lowValue, double highValue) {
        this.bins = new int[raster.getNumBands()][numBins];
        this.lowValue = lowValue;
        this.binWidth = (highValue - lowValue) / numBins;
        for (int b = 0; b < bins.length; b++) {
            for (int y = raster.getMinY(); y < raster.getMinY() + raster.getHeight(); y++) {
                for (int x = raster.getMinX(); x < raster.getMinX() + raster.getWidth(); x++) {
                    double v = raster.getSampleDouble(x, y, b);
                    if (v >= lowValue && v < highValue) {
                        bins[b][(int) ((v - lowValue) / binWidth)]++;
                    }
                }
            }
        }
    }

    /**
     * For each band, the low value of the first bin at which the counted samples reach the
     * fraction p of all counted samples.
     */
    public double[] getPTileThreshold(double p) {
        double[] thresholds = new double[bins.length];
        for (int b = 0; b < bins.length; b++) {
            long total = 0;
            for (int count : bins[b]) {
                total += count;
            }
            long sum = 0;
            int i = 0;
            while (i < bins[b].length - 1) {
                sum += bins[b][i];
                if (sum >= p * total) {
                    break;
                }
                i++;
            }
            thresholds[b] = lowValue + i * binWidth;
        }
        return thresholds;
    }
}
