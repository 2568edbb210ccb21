/*
 * Parses a JSON list of numbers into a km of color stops, then applies optional opacity stops to
 * it. a reads every number, either inside an array or at the reader's current level. It turns the
 * first a*4 values into position, red, green and blue entries in the 0..1 range, builds the km,
 * and passes the same list to b. b reads the trailing position/alpha pairs and rewrites each
 * color's alpha with the value from c. Field a holds the stop count; -1 means infer it on the
 * first parse, and the inferred count is kept for later parses.
 */
package unnamed;

import android.graphics.Color;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.IntRange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GradientColorParser implements oo<km> {
    private int a;

    public GradientColorParser(int colorPoints) {
        this.a = colorPoints;
    }

    // Values after the color stops are (position, alpha) pairs applied to the parsed colors
    private void b(km gradient, List<Float> floats) {
        // Opacity data begins after the a*4 color values. With a=2 it starts at index 8, and a
        // list of 8 or fewer values leaves every color opaque.
        int startIndex = a * 4;
        if (floats.size() <= startIndex) {
            return;
        }

        int alphaCount = (floats.size() - startIndex) / 2;
        double[] positions = new double[alphaCount];
        double[] alphas = new double[alphaCount];

        int pairIndex = 0;
        for (int i = startIndex; i < floats.size(); i++) {
            // startIndex is a multiple of four, so even indices are positions and odd indices are
            // alphas; indices 8 and 9 fill pair 0.
            if (i % 2 == 0) {
                positions[pairIndex] = floats.get(i);
            } else {
                alphas[pairIndex] = floats.get(i);
                pairIndex++;
            }
        }

        // Each stop keeps its RGB channels and takes the alpha that c computes at the stop's own
        // position.
        for (int i = 0; i < gradient.c(); i++) {
            int color = gradient.a()[i];
            double position = gradient.b()[i];
            
            int alpha = c(position, positions, alphas);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            
            gradient.a()[i] = Color.argb(alpha, red, green, blue);
        }
    }

    
    @IntRange(from = 0, to = 255)
    private int c(double position, double[] positions, double[] alphas) {
        double result;
        
        // Finds the first opacity stop at or after position and blends with the stop before it. t
        // is the fraction of the way between the two, floored at 0. For stops at 0.2 and 0.6 and
        // position 0.5, t = 0.3/0.4 = 0.75.
        for (int i = 1; i < positions.length; i++) {
            double prevPos = positions[i - 1];
            double nextPos = positions[i];
            
            if (positions[i] >= position) {
                double t = Math.max(0.0, (position - prevPos) / (nextPos - prevPos));
                result = uo.i(alphas[i - 1], alphas[i], t);
                return (int) (result * 255.0);
            }
        }
        
        // A position past every opacity stop, or a single opacity stop, takes the last alpha.
        result = alphas[alphas.length - 1];
        return (int) (result * 255.0);
    }

    @Override 
    public km a(JsonReader reader, float scale) throws IOException {
        List<Float> dataList = new ArrayList<>();
        boolean isArray = reader.peek() == JsonToken.BEGIN_ARRAY;
        
        if (isArray) {
            reader.beginArray();
        }
        
        while (reader.hasNext()) {
            dataList.add((float) reader.nextDouble());
        }
        
        if (isArray) {
            reader.endArray();
        }
        
        // Infers the count once. For example, 10 numbers give 2 stops, and the 2 leftover values
        // become one opacity pair.
        if (a == -1) {
            a = dataList.size() / 4;
        }
        
        float[] positions = new float[a];
        int[] colors = new int[a];
        
        // red and green carry over between iterations because each stop's channels arrive in order
        // and the color is only built on the fourth value. dataList must hold at least a*4 values,
        // or get throws IndexOutOfBoundsException.
        int red = 0;
        int green = 0;
        double position;
        int colorIndex;
        for (int i = 0; i < a * 4; i++) {
            colorIndex = i / 4;
            position = dataList.get(i);
            
            switch (i % 4) {
                case 0:
                    positions[colorIndex] = (float) position;
                    break;
                case 1:
                    red = (int) (255.0 * position);
                    break;
                case 2:
                    green = (int) (255.0 * position);
                    break;
                case 3:
                    // Values 0.5, 1, 0, 0 give position 0.5 and opaque red argb(255,255,0,0); b
                    // may lower the alpha afterwards.
                    colors[colorIndex] = Color.argb(255, red, green, (int) (255.0 * position));
                    break;
            }
        }
        
        km gradient = new km(positions, colors);
        b(gradient, dataList);
        return gradient;
    }
}
