package unnamed;

/**
 * Player settings handed to IjkVideoView.setPlayerConfig; built with {@code new n2.b().a()}.
 */
public class n2 {

    public static class b {

        public n2 a() {
            return new n2();
        }
    }
}
