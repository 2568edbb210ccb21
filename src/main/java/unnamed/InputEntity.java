/*
 * Mutable holder for a name, an index and a count, with public fields and matching getters and
 * setters. toString prints only the name and the index and leaves count out.
 */
package unnamed;

public class InputEntity {
    public String name;
    public int index;
    public int count;

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "InputEntity{" +
                "name='" + name + '\'' +
                ", index=" + index +
                '}';
    }
}
