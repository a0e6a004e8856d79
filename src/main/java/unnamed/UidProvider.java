package unnamed;

/**
 * The device's uid: a random id the app makes on its first start and keeps (App.getUid()).
 */
public interface UidProvider {
    String getUid();
}
