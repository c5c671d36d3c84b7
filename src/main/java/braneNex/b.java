package braneNex;

/**
 * The common type of the Shanhu ad builders, kept by BaseAd and attached to each loaded CoralAD.
 */
public abstract class b {
}
