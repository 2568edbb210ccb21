/*
 * Maps one set of layout operations onto either the x axis or the y axis, so layout code can call
 * the same methods whatever the scrolling direction. Each enum constant builds its own helper
 * through createHelper, and callers then work only through the HorizontalHelperApi methods.
 * HorizontalHelper uses x, width and left/right edges, while VerticalHelper uses y, height and
 * top/bottom edges. Neither helper has fields, and the two point methods write their output into a
 * Point the caller passes in.
 */
package cn.egame.terminal.cloudtv.baselibrary.view.horizontalview;

import android.graphics.Point;
import android.view.View;

import unnamed.ScrollCallbacks;

public enum DSVOrientation {
    HORIZONTAL {
        @Override
        HorizontalHelperApi createHelper() {
            return new HorizontalHelper();
        }
    },
    VERTICAL {
        @Override
        HorizontalHelperApi createHelper() {
            return new VerticalHelper();
        }
    };

    /**
     * Each call returns a new helper object; since helpers carry no state, one instance can be
     * kept and reused.
     */
    abstract HorizontalHelperApi createHelper();

    public interface HorizontalHelperApi {
        int adjustOffset(int offset);

        float distanceTo(Point currentViewCenter, int destX, int destY);

        boolean hasEdgeToFill(HorizontalLayoutManager layoutManager);

        int getSecondaryOffset(int offset);

        boolean isHorizontal();

        boolean isPointVisible(Point point, int horizontalThresh, int verticalThresh, int parentStart, int parentEnd);

        boolean isVertical();

        int pickAuxValue(int ancestorValue, int thisValue);

        int pickCrossValue(int ancestorValue, int thisValue);

        int pickScrollValue(int ancestorValue, int thisValue);

        void offsetPointInto(Point toOffset, int offset, Point result);

        void scrollPoint(Direction direction, int offset, Point point);

        void scrollToPosition(int rawIndex, ScrollCallbacks listener);
    }

    public static class HorizontalHelper implements HorizontalHelperApi {
        @Override
        public void offsetPointInto(Point toOffset, int offset, Point result) {
            // Both coordinates are read before set is called, so result may be the same Point as
            // toOffset. Example: toOffset (300, 40) with offset 100 gives (200, 40).
            result.set(toOffset.x - offset, toOffset.y);
        }

        @Override
        public void scrollPoint(Direction direction, int offset, Point toOffset) {
            // Moves the point in place along x by whatever Direction.applyTo returns for offset; y
            // is kept.
            toOffset.set(toOffset.x + direction.applyTo(offset), toOffset.y);
        }

        @Override
        public boolean isPointVisible(Point inPoint, int horizontalThresh, int verticalThresh, int parentStart, int parentEnd) {
            // Only x and horizontalThresh are used: the span x ± thresh must overlap the range
            // from -parentEnd to parentStart + parentEnd. Example: x 500, thresh 100, parentStart
            // 1000, parentEnd 0 gives 400 < 1000 and 600 > 0, so true.
            return inPoint.x - horizontalThresh < parentStart + parentEnd
                    && inPoint.x + horizontalThresh > -parentEnd;
        }

        @Override
        public boolean hasEdgeToFill(HorizontalLayoutManager layoutManager) {
            View first = layoutManager.getFirstChild();
            View last = layoutManager.getLastChild();
            // The band checked runs from minus the extra space to width plus the extra space, so
            // gaps just outside the visible edges also count.
            int extra = -layoutManager.getExtraLayoutSpace();
            int limit = layoutManager.getWidth() + layoutManager.getExtraLayoutSpace();
            // True when the first child's left edge sits inside the band and earlier positions
            // exist. Example: extra 200, left -150, position 3 gives -150 > -200 and 3 > 0.
            if (layoutManager.getDecoratedLeft(first) > extra
                    && layoutManager.getPosition(first) > 0) {
                return true;
            }
            // Otherwise true only when the last child's right edge falls short of the band's end
            // and items after it remain.
            return layoutManager.getDecoratedRight(last) < limit
                    && layoutManager.getPosition(last) < layoutManager.getItemCount() - 1;
        }

        @Override
        public boolean isVertical() {
            return false;
        }

        @Override
        public boolean isHorizontal() {
            return true;
        }

        @Override
        public int adjustOffset(int offset) {
            // adjustOffset and getSecondaryOffset split one offset between the axes: here all of
            // it is the x part and the secondary part is 0, and VerticalHelper reverses this.
            return offset;
        }

        @Override
        public int pickAuxValue(int crossAxisValue, int mainAxisValue) {
            // Returns the first argument, as does pickCrossValue; VerticalHelper returns the
            // second argument from both.
            return crossAxisValue;
        }

        @Override
        public int pickCrossValue(int crossAxisValue, int mainAxisValue) {
            return crossAxisValue;
        }

        @Override
        public int pickScrollValue(int x, int y) {
            return x;
        }

        @Override
        public int getSecondaryOffset(int notTakenIn) {
            return 0;
        }

        @Override
        public void scrollToPosition(int position, ScrollCallbacks callbacks) {
            callbacks.scrollHorizontally(position);
        }

        @Override
        public float distanceTo(Point layoutPosition, int offset, int secondaryOffset) {
            // Only the second argument is used, measured from the point's x, so the sign gives the
            // direction; example: x 300 to 500 gives 200.
            return (float) (offset - layoutPosition.x);
        }
    }

    public static class VerticalHelper implements HorizontalHelperApi {
        @Override
        public void offsetPointInto(Point toOffset, int offset, Point result) {
            result.set(toOffset.x, toOffset.y - offset);
        }

        @Override
        public void scrollPoint(Direction direction, int offset, Point toOffset) {
            toOffset.set(toOffset.x, toOffset.y + direction.applyTo(offset));
        }

        @Override
        public boolean isPointVisible(Point inPoint, int horizontalThresh, int verticalThresh, int parentStart, int parentEnd) {
            // Same overlap test as the horizontal case but on y with verticalThresh;
            // horizontalThresh is ignored.
            return inPoint.y - verticalThresh < parentStart + parentEnd
                    && inPoint.y + verticalThresh > -parentEnd;
        }

        @Override
        public boolean hasEdgeToFill(HorizontalLayoutManager layoutManager) {
            View first = layoutManager.getFirstChild();
            View last = layoutManager.getLastChild();
            int extra = -layoutManager.getExtraLayoutSpace();
            int limit = layoutManager.getHeight() + layoutManager.getExtraLayoutSpace();
            if (layoutManager.getDecoratedTop(first) > extra
                    && layoutManager.getPosition(first) > 0) {
                return true;
            }
            return layoutManager.getDecoratedBottom(last) < limit
                    && layoutManager.getPosition(last) < layoutManager.getItemCount() - 1;
        }

        @Override
        public boolean isVertical() {
            return true;
        }

        @Override
        public boolean isHorizontal() {
            return false;
        }

        @Override
        public int adjustOffset(int offset) {
            // The x part of any offset is 0 here, and getSecondaryOffset hands the full value back
            // as the y part.
            return 0;
        }

        @Override
        public int pickAuxValue(int crossAxisValue, int mainAxisValue) {
            return mainAxisValue;
        }

        @Override
        public int pickCrossValue(int crossAxisValue, int mainAxisValue) {
            return mainAxisValue;
        }

        @Override
        public int pickScrollValue(int x, int y) {
            return y;
        }

        @Override
        public int getSecondaryOffset(int notTakenIn) {
            return notTakenIn;
        }

        @Override
        public void scrollToPosition(int position, ScrollCallbacks callbacks) {
            callbacks.scrollVertically(position);
        }

        @Override
        public float distanceTo(Point layoutPosition, int offset, int secondaryOffset) {
            // Uses the third argument against the point's y and ignores the second; example: y 100
            // to 40 gives -60.
            return (float) (secondaryOffset - layoutPosition.y);
        }
    }
}
