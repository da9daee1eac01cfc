package support;

/** A screen's loading indicator (NewUIBaseActivity.getDefaultLoadingWidget). */
public interface LoadingWidgetInterface {
}
