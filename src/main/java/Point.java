/**
 * A board cell, used by the path search.
 */
public final class Point {
    int x;
    int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
