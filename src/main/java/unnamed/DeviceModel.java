/*
 * Holds a model name and a short model id. writeString and writeShort store the values that
 * getModelName and getModelId return, which stay null and 0 until written.
 */
package unnamed;

public class DeviceModel extends BaseModel implements StreamWriter {

    private String modelName;

    private short modelId;

    @Override
    public short getModelId() {
        return modelId;
    }

    @Override
    public void writeString(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public String getModelName() {
        return this.modelName;
    }

    @Override
    public void writeShort(short separate) {
        this.modelId = separate;
    }
}
