package androidx.databinding;

/** DataBindingUtil instantiates this class by name; it starts from the app module's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.obvevo.stock.DataBinderMapperImpl());
  }
}
