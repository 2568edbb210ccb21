/*
 * Stand-in for ButterKnife's runtime entry point. The program carries binders of two ButterKnife
 * generations: 7.x "X$$ViewBinder" classes (ViewBinder, Finder, unbind(target)) and 8.x
 * "X_ViewBinding" classes (Unbinder). Both runtimes define butterknife.ButterKnife, so this one
 * class binds either kind; everything else (Unbinder, internal.Utils, the annotations) is the
 * real library.
 */
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.WeakHashMap;

public final class ButterKnife {

    /** A 7.x generated binder. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** How a 7.x binder finds views in its source: a view, an activity or a dialog. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }
        },
        DIALOG {
            @Override
            protected View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }
        };

        protected abstract View findView(Object source, int id);

        public <T> T findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view with id " + id + " for " + who
                        + " was not found.");
            }
            return castView(view, id, who);
        }

        public <T> T findOptionalView(Object source, int id, String who) {
            return castView(findView(source, id), id, who);
        }

        /** The cast itself happens where the binder assigns the field. */
        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }
    }

    private static final Map<Object, ViewBinder<Object>> BOUND = new WeakHashMap<>();

    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView(), Finder.ACTIVITY, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target.getWindow().getDecorView(), Finder.DIALOG, target);
    }

    public static Unbinder bind(View target) {
        return bind(target, target, Finder.VIEW, target);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW, source);
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source.getWindow().getDecorView(), Finder.ACTIVITY, source);
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, source.getWindow().getDecorView(), Finder.DIALOG, source);
    }

    /** Undoes a 7.x binding made by bind; a target bound by an 8.x binder keeps its Unbinder. */
    public static void unbind(Object target) {
        ViewBinder<Object> binder = BOUND.remove(target);
        if (binder != null) {
            binder.unbind(target);
        }
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bind(Object target, View view, Finder finder, Object source) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            try {
                Class<?> binding = Class.forName(name + "_ViewBinding", true, cls.getClassLoader());
                Constructor<?> constructor = binding.getConstructor(cls, View.class);
                return (Unbinder) constructor.newInstance(target, view);
            } catch (ClassNotFoundException ignored) {
                // No 8.x binding: look for a 7.x binder.
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to bind " + name, e.getCause() != null ? e.getCause() : e);
            }
            try {
                Class<?> binderClass = Class.forName(name + "$$ViewBinder", true, cls.getClassLoader());
                ViewBinder<Object> binder = (ViewBinder<Object>) binderClass.getDeclaredConstructor().newInstance();
                binder.bind(finder, target, source);
                BOUND.put(target, binder);
                return () -> unbind(target);
            } catch (ClassNotFoundException ignored) {
                // Neither kind here: try the superclass.
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to bind " + name, e);
            }
        }
        return Unbinder.EMPTY;
    }
}
