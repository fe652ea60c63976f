package media;

/**
 * Stand-in for the ads SDK's media content type that app.ads.MediaView stores; it only has to exist.
 */
public class TextBubble {
}
