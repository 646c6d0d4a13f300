/*
 * Lazily creates one shared ImageLoader2 in a static field and returns the same instance
 * afterwards. Every name given to initInstance, Glide included, yields a DefaultImageLoader, and
 * the name is ignored once an instance exists.
 */
package unnamed;

public class DefaultImplHolder  {

    public static ImageLoader2 instance = null;
    public static ImageLoader2 getInstance() {
        if(null==instance){
            instance = DefaultImplHolder.initInstance("Glide");
        }
        return instance;
    }

    public static ImageLoader2 initInstance(String imx) {
        if(null==instance){
            ImageLoader2 loader = null;
            switch (imx) {
                case "Glide":
                default:
                    loader = new DefaultImageLoader();
                    break;
            }
            instance = loader;
        }
        return instance;

    }
}
