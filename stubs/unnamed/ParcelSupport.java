package unnamed;

/** Stand-in for Play services' parcel helper, whose static state is read before a binder is written. */
public final class ParcelSupport {
    public static int initMarker;
}
