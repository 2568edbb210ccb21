/*
 * Static geometry helpers for touch handling: the distance between two points, a 0–360° angle
 * between them, hit tests against a circle and an axis-aligned box, and a range check on button
 * indices.
 */
package com.caltetix.remote.view;

public class GUtils {
    /**
     * 获取两个点之间的距离
     */
    public static float getDistance(float srcX, float srcY, float destX, float destY) {
        // Plain Euclidean distance; e.g. (0,0) to (3,4) gives hypot(3,4) = 5.
        float disX = Math.abs(srcX - destX);
        float disY = Math.abs(srcY - destY);
        return (float) Math.hypot(disX, disY);
    }

    /**
     * 获取两个点之间的角度
     */
    public static double getAngle(float srcX, float srcY, float destX, float destY) {
        //右下角的坐标系，范围0~360°
        if (srcX > destX && srcY < destY) {//IV象限
            return Math.toDegrees(Math.asin((destY - srcY) / getDistance(srcX, srcY, destX, destY)));
        } else if (srcX < destX && srcY < destY) {//III象限
            return 180 - Math.toDegrees(Math.asin((destY - srcY) / getDistance(srcX, srcY, destX, destY)));
        } else if (srcX < destX && srcY > destY) {//II象限
            return 180 + Math.toDegrees(Math.asin((srcY - destY) / getDistance(srcX, srcY, destX, destY)));
        } else {//I象限
            return 360 - Math.toDegrees(Math.asin((srcY - destY) / getDistance(srcX, srcY, destX, destY)));
        }
    }

    public static boolean isInCircle(float srcX, float srcY, float destX, float destY, float distance) {
        float sum = getDistance(srcX, srcY, destX, destY);
        return (sum <= distance);

    }

    /**
     * The bounds are strict and width and height act as half-extents around dest, so the accepted
     * box is 2*width by 2*height and its edges are excluded.
     */
    public static boolean isInRect(float srcX, float srcY, float destX, float destY, float width, float height) {
        if (srcX > destX - width && srcY > destY - height && srcX < destX + width && srcY < destY + height) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isGameButton (int button) {
        // Indices 0 through 7 inclusive count as game buttons.
        if (button >= 0 && button <=7) {
            return true;
        }
        return false;
    }
}
