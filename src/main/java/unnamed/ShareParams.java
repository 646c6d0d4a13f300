package unnamed;

/**
 * What a Weibo open-API share is sent with.
 */
public interface ShareParams {

    String getAppKey();
}
