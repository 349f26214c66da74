package com.selnorio.common.swing;

import com.selnorio.common.attr.reader.DefaultCommonUiAttributeReader;

import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Builds arrow-head polygons for a line from p1 to p2, as switched on by the drawArrow and
 * twoWayArrow attributes.
 */
public class ArrowMaker extends DefaultCommonUiAttributeReader implements Serializable {
    protected int arrowBaseDiagonalDistance = 10;
    protected int arrowBaseHalfWidth = 4;
    private Shape[] arrowShapes;

    public int getArrowBaseDiagonalDistance() {
        return arrowBaseDiagonalDistance;
    }

    public void setArrowBaseDiagonalDistance(int arrowBaseDiagonalDistance) {
        this.arrowBaseDiagonalDistance = arrowBaseDiagonalDistance;
    }

    public int getArrowBaseHalfWidth() {
        return arrowBaseHalfWidth;
    }

    public void setArrowBaseHalfWidth(int arrowBaseHalfWidth) {
        this.arrowBaseHalfWidth = arrowBaseHalfWidth;
    }

    public Shape[] getArrowShape(){
        return arrowShapes;
    }

    /**
     * recreate arrow
     * @param p1
     * @param p2
     * @param arrowBaseDiagonalDistance
     * @param arrowBaseHalfWidth
     */
    public void resetArrow(Point2D p1, Point2D p2, int arrowBaseDiagonalDistance, int arrowBaseHalfWidth){
        // Replaces the shapes returned by getArrowShape, which stays null until the first call.
        arrowShapes = createArrow(p1, p2, arrowBaseDiagonalDistance, arrowBaseHalfWidth);
    }

    private Shape[] toShapeArray(ArrayList list) {
        Shape[] shapes = new Shape[list.size()];
        for (int i = 0; i < list.size(); i++) {
            shapes[i] = (Shape) list.get(i);
        }

        return shapes;
    }

    /**
     * This function creates a arrow.
     * It will draw arrow based on ("drawArrow", "twoWayArrow") attributes.
     *   drawArrow: if true, an arrow head will be created at p2.
     *   twoWayArrow: if true, an arrow head will be created at p1.
     *
     * @param p1
     * @param p2
     * @param arrowBaseDiagonalDistance
     * @param arrowBaseHalfWidth
     * @return the arrow head shapes
     */
    public Shape[] createArrow(Point2D p1, Point2D p2, int arrowBaseDiagonalDistance, int arrowBaseHalfWidth) {
        ArrayList polygons = new ArrayList();
        Shape[] shapes;

        // The head at p2 is added first and the head at p1 second, so the result has 0, 1 or 2
        // shapes in that order.
        if (getPrimitiveBooleanAttribute("drawArrow", false, false)) {
            ArrayList aps = new ArrayList();

            // Copies are made because calculateArrowPoints takes Point2D.Double.
            calculateArrowPoints(new Point2D.Double(p1.getX(), p1.getY()), new Point2D.Double(p2.getX(), p2.getY()), arrowBaseDiagonalDistance, arrowBaseHalfWidth, aps);

            Point2D.Double ap1 = (Point2D.Double) aps.get(0);
            Point2D.Double ap2 = (Point2D.Double) aps.get(1);
            Point2D.Double ap3 = (Point2D.Double) aps.get(2);
            // The points are passed as side, centre, side. The centre lies midway between the two
            // side points, so the four-point polygon is drawn as a triangle.
            Shape polygon = createArrowShape(p1, p2, ap2, ap1, ap3);

            polygons.add(polygon);
        }

        if (getPrimitiveBooleanAttribute("twoWayArrow", false, false)) {
            ArrayList aps = new ArrayList();
            calculateArrowPoints(new Point2D.Double(p2.getX(), p2.getY()), new Point2D.Double(p1.getX(), p1.getY()), arrowBaseDiagonalDistance, arrowBaseHalfWidth, aps);

            Point2D.Double ap1 = (Point2D.Double) aps.get(0);
            Point2D.Double ap2 = (Point2D.Double) aps.get(1);
            Point2D.Double ap3 = (Point2D.Double) aps.get(2);
            Shape polygon = createArrowShape(p2, p1, ap2, ap1, ap3);

            polygons.add(polygon);
        }

        shapes = toShapeArray(polygons);
        return shapes;
    }

    /**
     *
     * @param fromPoint
     * @param toPoint  the tip of the arrow
     * @param points1  first side point of the arrow base
     * @param points2  point on the line that splits the arrow
     * @param points3  second side point of the arrow base
     * @return the polygon representing a arrow
     */
    Polygon createArrowShape(Point2D fromPoint, Point2D toPoint, Point2D points1, Point2D points2,
                             Point2D points3) {
        // fromPoint is not used, and every coordinate is truncated to int.
        Point2D.Double p1 = new Point2D.Double(toPoint.getX(), toPoint.getY());
        Point2D p2 = points1;
        Point2D p3 = points2;
        Point2D p4 = points3;

        Polygon polygon = new Polygon();
        polygon.addPoint((int) p1.getX(), (int) p1.getY());
        polygon.addPoint((int) p2.getX(), (int) p2.getY());
        polygon.addPoint((int) p3.getX(), (int) p3.getY());
        polygon.addPoint((int) p4.getX(), (int) p4.getY());

        return polygon;
    }

    /**
     * Calculate the points that construct the arrow head at toPoint.
     *
     * @param fromPoint
     * @param toPoint
     * @param arrowBaseDiagonalDistance
     * @param arrowBaseHalfWidth
     * @param points   index 0( point(x,y) that splits arrow), index 1,2 the side points of the arrow base
     */
    void calculateArrowPoints(Point2D.Double fromPoint, Point2D.Double toPoint, int arrowBaseDiagonalDistance, int arrowBaseHalfWidth, ArrayList points) {
        Point2D.Double point1 = new Point2D.Double();
        Point2D.Double point2 = new Point2D.Double();

        double x1 = 0;
        double y1 = 0;

        double dy = toPoint.y - fromPoint.y;
        double dx = toPoint.x - fromPoint.x;

        // A vertical line would divide by zero. The vertical branches below use the raw distances,
        // so the forced value of 1 never reaches their output.
        if (dx == 0) {
            dx = 1;
        }

        double k = dy / dx;

        double k2 = Math.pow(k, 2);

        // offsets along the line for the arrow length
        double baseX = Math.sqrt(arrowBaseDiagonalDistance * arrowBaseDiagonalDistance / (k2 + 1));
        double baseY = k * baseX;
        // offsets perpendicular to the line for the half width
        double halfU = Math.sqrt(arrowBaseHalfWidth * arrowBaseHalfWidth / (k2 + 1));
        double halfV = k * halfU;

        // In each diagonal quadrant the absolute offsets step back from the tip toward fromPoint.
        // The side points are the base centre plus and minus (halfV, -halfU).
        if (toPoint.y < fromPoint.y && toPoint.x > fromPoint.x) {
            y1 = toPoint.y + Math.abs(baseY);
            x1 = toPoint.x - Math.abs(baseX);
            point1.x = x1 + halfV;
            point1.y = y1 - halfU;

            point2.x = x1 - halfV;
            point2.y = y1 + halfU;
        } else if (toPoint.y > fromPoint.y && toPoint.x < fromPoint.x) {
            y1 = toPoint.y - Math.abs(baseY);
            x1 = toPoint.x + Math.abs(baseX);
            point1.x = x1 + halfV;
            point1.y = y1 - halfU;

            point2.x = x1 - halfV;
            point2.y = y1 + halfU;
        } else if (toPoint.y > fromPoint.y && toPoint.x > fromPoint.x) {
            y1 = toPoint.y - Math.abs(baseY);
            x1 = toPoint.x - Math.abs(baseX);
            point1.x = x1 + halfV;
            point1.y = y1 - halfU;

            point2.x = x1 - halfV;
            point2.y = y1 + halfU;
        } else if (toPoint.y < fromPoint.y && toPoint.x < fromPoint.x) {
            y1 = toPoint.y + Math.abs(baseY);
            x1 = toPoint.x + Math.abs(baseX);
            point1.x = x1 + halfV;
            point1.y = y1 - halfU;

            point2.x = x1 - halfV;
            point2.y = y1 + halfU;
        } else if (toPoint.y == fromPoint.y && toPoint.x > fromPoint.x) {
            y1 = toPoint.y;
            x1 = toPoint.x - Math.abs(baseX);

            point1.x = x1;
            point1.y = toPoint.y + arrowBaseHalfWidth;

            point2.x = x1;
            point2.y = toPoint.y - arrowBaseHalfWidth;
        } else if (toPoint.y == fromPoint.y && toPoint.x < fromPoint.x) {
            y1 = toPoint.y;
            x1 = toPoint.x + Math.abs(baseX);

            point1.x = x1;
            point1.y = toPoint.y + arrowBaseHalfWidth;

            point2.x = x1;
            point2.y = toPoint.y - arrowBaseHalfWidth;
        } else if (toPoint.x == fromPoint.x && toPoint.y < fromPoint.y) {
            y1 = toPoint.y + arrowBaseDiagonalDistance;

            x1 = toPoint.x;
            point1.x = x1 + arrowBaseHalfWidth;
            point1.y = y1;

            point2.x = x1 - arrowBaseHalfWidth;
            point2.y = y1;
        } else if (toPoint.x == fromPoint.x && toPoint.y > fromPoint.y) {
            y1 = toPoint.y - arrowBaseDiagonalDistance;

            x1 = toPoint.x;
            point1.x = x1 + arrowBaseHalfWidth;
            point1.y = y1;

            point2.x = x1 - arrowBaseHalfWidth;
            point2.y = y1;
        }

        // If both points coincide, no branch matches, and all three points are (0,0). The output
        // order is base centre, then the two side points.
        Point2D.Double point0 = new Point2D.Double(x1, y1);
        points.add(point0);
        points.add(point1);
        points.add(point2);
    }

}
