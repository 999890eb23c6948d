package androidx.databinding;

/**
 * The app's entry mapper, which DataBindingUtil creates: it merges this module's mapper and, through
 * its collectDependencies, those of the libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.lanvevan.whiztoys.DataBinderMapperImpl());
  }
}
