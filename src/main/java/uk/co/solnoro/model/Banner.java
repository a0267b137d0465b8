package uk.co.solnoro.model;

/**
 * An ad shown once as a dialog when MainActivity opens. Banners are fetched on demand and never
 * stored; the class travels in a Bundle as Serializable.
 */
public class Banner extends Advertise {
}
