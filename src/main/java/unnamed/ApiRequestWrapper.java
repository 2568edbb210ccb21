/*
 * BaseEvent subclass that carries a NetworkApiConfig.NetworkType value in its public request
 * field.
 */
package unnamed;

public class  ApiRequestWrapper extends BaseEvent {
    public com.draletro.core.network.api.NetworkApiConfig.NetworkType request;
    public ApiRequestWrapper(com.draletro.core.network.api.NetworkApiConfig.NetworkType request) {
        super();
        this.request = request;
    }
}
