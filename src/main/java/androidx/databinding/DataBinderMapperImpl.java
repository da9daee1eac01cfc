package androidx.databinding;

/**
 * The app's root binder mapper, which DataBindingUtil loads by this name: it merges the mapper of
 * the app module (the data-binding compiler writes this class for an app).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Without this mapper the bindings of the app module's layouts are not found.
    addMapper(new com.galbedex.fly.DataBinderMapperImpl());
  }
}
