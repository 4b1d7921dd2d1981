/*
 * Passes its click handler, event name and event data unchanged to AbstractRequestParams.
 */
package app.imageui;

public final class GlideRequestParams extends AbstractRequestParams {
    public GlideRequestParams(ClickHandler actionHandler, String clickEventName,
                              Object clickEventData) {
        super(actionHandler, clickEventName, clickEventData);
    }
}
