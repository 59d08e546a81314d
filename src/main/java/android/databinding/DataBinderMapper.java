/*
 * Routes data-binding lookups to module mappers. On first use it builds one list of mapper
 * instances: the two module mappers, each followed depth-first by its dependencies, with any class
 * already present skipped. Each lookup then asks the list in order and returns the first answer
 * that is not null (or not 0 for layout ids), falling back to null or 0 when no mapper knows it.
 */
package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's merged mapper, as the data binding compiler generates it for library 1.3.1:
 * DataBindingUtil creates it and it asks each module's mapper, and what that mapper depends on, in
 * turn. The module mappers extend it and override every method.
 */
public class DataBinderMapper {
    /** Read by ViewDataBinding's static initialiser. */
    public static final int TARGET_MIN_SDK = 19;

    /**
     * Null until the first lookup; mappers() fills it once, and later calls reuse the same list.
     */
    private List<DataBinderMapper> mappers;

    public DataBinderMapper() {
    }

    private List<DataBinderMapper> mappers() {
        if (mappers == null) {
            mappers = new ArrayList<>();
            add(new com.dravomex.circle.DataBinderMapperImpl());
            add(new com.dravomex.question.DataBinderMapperImpl());
        }
        return mappers;
    }

    private void add(DataBinderMapper mapper) {
        for (DataBinderMapper m : mappers) {
            // Compares exact classes, so a mapper reached by two paths, or through a dependency
            // cycle, is added once and the recursion stops.
            if (m.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        // Dependencies go in right after their mapper, so the first module's whole dependency tree
        // comes before the second module.
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper m : mappers()) {
            ViewDataBinding binding = m.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper m : mappers()) {
            ViewDataBinding binding = m.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public int getLayoutId(String tag) {
        for (DataBinderMapper m : mappers()) {
            int layoutId = m.getLayoutId(tag);
            // 0 means not found here, so a tag that only a later mapper knows still reaches that
            // mapper.
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        for (DataBinderMapper m : mappers()) {
            String name = m.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return mappers();
    }
}
