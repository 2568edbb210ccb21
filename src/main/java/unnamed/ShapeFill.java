/*
 * Describes a fill that cannot be changed once built: a name, an enabled flag, a Path.FillType and
 * two nullable values d and e. a(host, layer) creates a bk from the host, the layer and this
 * object.
 */
package unnamed;

import android.graphics.Path;

import androidx.annotation.Nullable;

public class ShapeFill implements jm {
    @Nullable
    private final wl e;
    private final String name;
    private final Path.FillType fillType;
    @Nullable
    private final tl d;
    private final boolean fillEnabled;

    public ShapeFill(String name, boolean fillEnabled, Path.FillType fillType, @Nullable tl d, @Nullable wl e) {
        this.name = name;
        this.fillEnabled = fillEnabled;
        this.fillType = fillType;
        this.d = d;
        this.e = e;
    }

    @Override 
    public xj a(kj host, um layer) {
        return new bk(host, layer, this);
    }

    @Nullable
    public tl b() {
        return this.d;
    }

    public Path.FillType getFillType() {
        return this.fillType;
    }

    public String getName() {
        return this.name;
    }

    @Nullable
    public wl e() {
        return this.e;
    }

    /**
     * Shows an empty color label and only the enabled flag; the name, fill type, d and e are left
     * out.
     */
    @Override
    public String toString() {
        return "ShapeFill{color=, fillEnabled=" + this.fillEnabled + '}';
    }
}
