/*
 * Loads the map image named by the style and draws a route onto it: a green stroked line through
 * the points, a filled dot at the first point, and at the last point either a destination pin or
 * an up or down arrow. All sizes scale with the style's strokeUnit. Returns null when the image
 * cannot be loaded, and the image with nothing drawn when there are fewer than two points.
 */
package au.com.welvavan.mapping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import au.com.welvavan.evie.Models.ImageUtils;
import au.com.eventium.parnterconf.R;

import java.util.ArrayList;

public class RouteOverlay
{
    public boolean highlighted = false;
    /**
     * Chooses the marker at the last point: destination pin when true, arrow otherwise.
     */
    public boolean isDestination = false;
    /**
     * Picks the up or down arrow drawable when the last point is not the destination.
     */
    public boolean arrowUp = true;
    public RouteStyle style;
    public ArrayList<RoutePoint> points = new ArrayList<>();

    public Bitmap renderRoute(Context context)
    {
        // Size multiplier: with strokeUnit 2 the line is 8 px wide, corners round with radius 10,
        // the pin is 60 by 60, the arrow 48 by 48 and the start dot has radius 10.
        int strokeUnit = style.strokeUnit;
        Bitmap mapImage = null;

        try
        {
            mapImage = ImageUtils.loadBitmap(context, style.mapImage);

            // A null bitmap and a load exception both end with null, so callers must handle no
            // image.
            if (mapImage == null)
            {
                return null;
            }
        }
        catch (Exception ex)
        {
            // no map image to draw on
            return null;
        }

        if (this.points.size() > 1)
        {
            Canvas canvas = new Canvas(mapImage);
            canvas.drawBitmap(mapImage, 0, 0, null);

            Paint route = new Paint();
            route.setStrokeWidth(4 * strokeUnit);
            route.setColor(0xFF39B54A);
            route.setStyle(Paint.Style.STROKE);
            route.setAntiAlias(true);
            // CornerPathEffect rounds each joint of the polyline instead of leaving sharp corners.
            route.setPathEffect(new CornerPathEffect(5 * strokeUnit));
            route.setDither(true);
            Path routePath = null;

            // The first point starts the path and each later point adds a straight segment.
            for (RoutePoint point : this.points)
            {
                if (routePath == null)
                {
                    routePath = new Path();
                    routePath.moveTo(point.x, point.y);
                }
                else
                {
                    routePath.lineTo(point.x, point.y);
                }
            }

            // end the route exactly on the last point
            RoutePoint lastPoint = this.points.get(this.points.size() - 1);
            routePath.setLastPoint(lastPoint.x, lastPoint.y);
            canvas.drawPath(routePath, route);

            Paint fill = new Paint();
            fill.setColor(0xFF39B54A);
            fill.setStyle(Paint.Style.FILL);
            fill.setAntiAlias(true);

            Paint bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setDither(true);

            if (isDestination)
            {
                RoutePoint destinationPoint = this.points.get(this.points.size() - 1);

                float x = destinationPoint.x;
                float y = destinationPoint.y;
                float xOffset = 15 * strokeUnit;
                float yOffset = 30 * strokeUnit;

                Bitmap destinationIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.mapping_desination);
                // The pin's bottom edge sits on the point and it is centred horizontally, so its
                // tip marks the destination.
                RectF destinationRect = new RectF(x - xOffset, y - yOffset, x + xOffset, y);
                canvas.drawBitmap(destinationIcon, null, destinationRect, bitmapPaint);
            }
            else
            {
                RoutePoint locationMarker = this.points.get(this.points.size() - 1);

                float x = locationMarker.x;
                float y = locationMarker.y;
                float xyOffset = 12 * strokeUnit;

                Bitmap arrowIcon = BitmapFactory.decodeResource(context.getResources(), arrowUp ? R.drawable.mapping_arrow_up : R.drawable.mapping_arrow_down);
                // The arrow is a square centred on the last point.
                RectF arrowRect = new RectF(x - xyOffset, y - xyOffset, x + xyOffset, y + xyOffset);
                canvas.drawBitmap(arrowIcon, null, arrowRect, bitmapPaint);
            }

            RoutePoint startPoint = this.points.get(0);
            // The start dot is drawn last, so it lies on top of the line.
            canvas.drawCircle(startPoint.x, startPoint.y, 5 * strokeUnit, fill);
        }

        return mapImage;
    }
}
