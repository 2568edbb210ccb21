// Stand-in for GSYVideoPlayer's exo2 module player manager (not served by any registry): only its class is used
// to choose the player kind; it plays nothing here.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
