/*
 * Abstract base class that declares no fields and no methods.
 */
package app.ad;

public abstract class BaseAdManager {
}
