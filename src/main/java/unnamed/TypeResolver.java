/*
 * Finds the class bound to a named type parameter of a generic superclass, for an object's runtime
 * class, and returns a resolver whose isInstance tests objects against it. Results are cached in
 * maps from GlobalContext: resolvers per runtime class and parameter name, and resolvers per
 * class. forClass prefers ReflectTypeResolver when reflection is available and its probe call
 * succeeds, and otherwise uses InstanceTypeResolver; Object maps to the shared AcceptAllFilter.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public abstract class TypeResolver {

    /**
     * Used for Object.class, which unbound or untraceable parameters resolve to.
     */
    private static final TypeResolver objectResolver = new AcceptAllFilter();

    /**
     * Always throws; the Class return type lets callers use it where a value is expected.
     */
    private static Class<?> throwUnresolvedType(Class<?> cls, String str) {
        throw new IllegalStateException("cannot determine the type of the type parameter '" + str + "': " + cls);
    }

    /**
     * The inner map is created on first use per runtime class, so the superclass walk runs once
     * for each class and parameter name pair.
     */
    public static TypeResolver resolve(Object instanceObj, Class<?> declaringClass, String parameterName) {
        Map<Class<?>,Map<String,TypeResolver>> typeParameterCache = GlobalContext.instance().getTypeParameterCache();
        Class cls = instanceObj.getClass();
        Map<String, TypeResolver> map = typeParameterCache.get(cls);
        if (map == null) {
            map = new HashMap<>();
            typeParameterCache.put(cls, map);
        }
        TypeResolver typeResolver = map.get(parameterName);
        if (typeResolver == null) {
            typeResolver = forClass(findTypeArgument(instanceObj, declaringClass, parameterName));
            map.put(parameterName, typeResolver);
        }
        return typeResolver;
    }

    /**
     * Climbs from the instance's class until it reaches the direct subclass of declaringClass,
     * then reads the actual type argument at that parameter's index. For class A extends
     * Base<String>, asking for Base's "T" finds A, index 0, and returns String.class.
     */
    private static Class<?> findTypeArgument(Object instance, Class declaringClass, String parameterName) {
        Class instanceClass = instance.getClass();
        Class currentClass = instanceClass;
        Class targetClass = declaringClass;
        while (true) {
            if (currentClass.getSuperclass() == targetClass) {
                int findIndex = -1;
                TypeVariable[] typeVariableArray = currentClass.getSuperclass().getTypeParameters();
                for (int i = 0; i < typeVariableArray.length; i++) {
                    if (parameterName.equals(typeVariableArray[i].getName())) {
                        findIndex = i;
                        break;
                    }
                }
                if (findIndex < 0) {
                    throw new IllegalStateException("unknown type parameter '" + parameterName + "': " + targetClass);
                }
                Type genericSuperclass = currentClass.getGenericSuperclass();
                // A raw superclass reference with no type arguments resolves to Object.
                if (!(genericSuperclass instanceof ParameterizedType)) {
                    return Object.class;
                }
                Type actualTypeArgument = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[findIndex];
                // A parameterized argument such as List<String> is reduced to List.
                if (actualTypeArgument instanceof ParameterizedType) {
                    actualTypeArgument = ((ParameterizedType) actualTypeArgument).getRawType();
                }
                if (actualTypeArgument instanceof Class) {
                    return (Class) actualTypeArgument;
                }
                // A generic array such as List<String>[] becomes List[], obtained from a
                // zero-length array instance.
                if (actualTypeArgument instanceof GenericArrayType) {
                    Type genericComponentType = ((GenericArrayType) actualTypeArgument).getGenericComponentType();
                    if (genericComponentType instanceof ParameterizedType) {
                        genericComponentType = ((ParameterizedType) genericComponentType).getRawType();
                    }
                    if (genericComponentType instanceof Class) {
                        return Array.newInstance((Class<?>)genericComponentType, 0).getClass();
                    }
                }
                // When the argument is itself a type variable, the search restarts for that
                // variable. With Mid<U> extends Base<U> and Leaf extends Mid<Integer>, "T" first
                // leads to Mid's "U", and a second pass from Leaf returns Integer.
                if (actualTypeArgument instanceof TypeVariable) {
                    TypeVariable typeVariable = (TypeVariable) actualTypeArgument;
                    // A variable declared by a method or constructor cannot be traced through
                    // superclasses, so the result is Object.
                    if (!(typeVariable.getGenericDeclaration() instanceof Class)) {
                        return Object.class;
                    }
                    targetClass = (Class) typeVariable.getGenericDeclaration();
                    parameterName = typeVariable.getName();
                    if (!targetClass.isAssignableFrom(instanceClass)) {
                        return Object.class;
                    }
                    // restart the search from the instance class for the declaring class' own parameter
                    currentClass = instanceClass;
                } else {
                    // Reached for arguments such as T[], whose component is not a class.
                    throwUnresolvedType(instanceClass, parameterName);
                    return null;
                }
            } else {
                Class superClass = currentClass.getSuperclass();
                if (superClass == null) {
                    // Reaching the top of the hierarchy without meeting declaringClass ends in the
                    // exception below.
                    break;
                }
                currentClass = superClass;
            }
        }
        throwUnresolvedType(instanceClass, parameterName);
        return Object.class;
    }

    /**
     * Passed only as an arbitrary argument to the probe isInstance call.
     */
    private static final Object lock = new Object();

    /**
     * Each class gets one resolver, cached after the first lookup.
     */
    public static TypeResolver forClass(Class<?> cls) {
        Map<Class<?>,TypeResolver> resolverCache = GlobalContext.instance().getResolverCache();
        TypeResolver typeResolver = resolverCache.get(cls);
        if (typeResolver == null) {
            if (cls == Object.class) {
                typeResolver = objectResolver;
            } else {
                TypeResolver typeResolver2 = null;
                if (ClassLoaderUtils.isReflectionAvailable()) {
                    try {
                        typeResolver2 = ReflectTypeResolver.create(cls);
                        // The probe makes a reflective resolver fail now rather than on later use.
                        // IllegalAccessError is an Error, so it is caught explicitly alongside
                        // Exception.
                        typeResolver2.isInstance(lock);
                    } catch (IllegalAccessError | Exception e) {
                        // fall back to the plain instance check
                        typeResolver2 = null;
                    }
                }
                typeResolver = typeResolver2 == null ? new InstanceTypeResolver(cls) : typeResolver2;
            }
            resolverCache.put(cls, typeResolver);
        }
        return typeResolver;
    }

    public abstract boolean isInstance(Object obj);

    /**
     * Plain Class.isInstance check against the stored class.
     */
    public static final class InstanceTypeResolver extends TypeResolver {
        private final Class<?> rawType;

        public InstanceTypeResolver(Class<?> cls) {
            this.rawType = cls;
        }

        @Override
        public boolean isInstance(Object obj) {
            return this.rawType.isInstance(obj);
        }
    }
}
