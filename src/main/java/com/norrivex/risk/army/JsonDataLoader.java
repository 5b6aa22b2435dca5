/*
 * Builds Java objects from JSON files by reflection. loadJson parses a file into a JsonValue tree
 * and passes it to parseValueWithElementType, which turns JSON objects into maps or new instances,
 * turns JSON arrays into Java arrays, and hands scalars to parseValue. For a new instance, each
 * JSON key is matched by name to a declared field through the cache that getFieldMap fills.
 * assignField then converts the value by the field's declared type and recurses back into
 * parseValueWithElementType for nested objects, arrays and collection elements. The element types
 * of generic fields come from getGenericTypeArg, and the field cache lasts as long as the loader,
 * so each class is scanned only once.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ArrayReflection;
import com.gui.GameUtils;
import com.gui.Gold;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class JsonDataLoader {
    /**
     * Maps each class to its fields keyed by name; filled lazily by getFieldMap and never cleared.
     */
    ObjectMap<Class,ObjectMap<String,Field>> fieldCache = new ObjectMap<Class,ObjectMap<String,Field>>();
    ObjectMap<String,Field> getFieldMap(Class type) {
        ObjectMap<String,Field> fields = fieldCache.get(type);
        if (fields!=null) return fields;
        // getDeclaredFields returns only the fields declared by the class itself, so inherited
        // fields are absent and JSON keys that name them are skipped.
        Field[] _fields = type.getDeclaredFields();
        fields = new ObjectMap<String,Field>();
        // The map is cached before it is filled; a field whose setAccessible call throws is
        // printed and left out, and later lookups of that name return null.
        fieldCache.put(type,fields);
        for (int i=0;i<_fields.length;i++) {
            try {
                Field f = _fields[i];
                f.setAccessible(true);
                fields.put(f.getName(),f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fields;
    }

    /**
     * Returns null for any type it does not convert, and assignField treats that null as the
     * signal to try the container types.
     */
    Object parseValue(Class fieldType,JsonValue value) {
        if (fieldType.isPrimitive()) {
            if (fieldType==int.class) {
                return value.asInt();
            } else if (fieldType==float.class) {
                return value.asFloat();
            } else if (fieldType==boolean.class) {
                return value.asBoolean();
            } else if (fieldType==long.class) {
                return value.asLong();
            } else if (fieldType==short.class) {
                return value.asShort();
            } else if (fieldType==byte.class) {
                return value.asByte();
            } else if (fieldType==double.class) {
                return value.asDouble();
            } else if (fieldType==char.class) {
                return value.asChar();
            }
        } else if (fieldType.isEnum()) {
            if (!value.isString()) {
                // A non-string value is taken as an ordinal, so 2 gives the third constant; an
                // ordinal outside the constant array throws ArrayIndexOutOfBoundsException.
                return fieldType.getEnumConstants()[value.asInt()];
            } else {
                // Names must match exactly, including case; with no match the method falls through
                // to return null.
                String str = value.asString();
                for (Enum c : (Enum[])fieldType.getEnumConstants()) {
                    if (c.name().equals(str)) {
                        return c;
                    }
                }
            }
        } else {
            if (fieldType==String.class) return value.asString();
            else if (fieldType==Gold.class) {
                return new Gold(value.asString());
            } else if (fieldType==Integer.class) {
                return value.asInt();
            } else if (fieldType==Float.class) {
                return value.asFloat();
            } else if (fieldType==Boolean.class) {
                return value.asBoolean();
            } else if (fieldType==Long.class) {
                return value.asLong();
            } else if (fieldType==Short.class) {
                return value.asShort();
            }
        }
        return null;
    }
    /**
     * Only IllegalAccessException is caught here; errors such as NumberFormatException from a bad
     * IntMap key propagate up to the caller of loadJson.
     */
    void assignField(Object instance,Field f,JsonValue jv) {
        try {
            Class fieldType = f.getType();
            Object result = parseValue(fieldType,jv);
            if (result!=null) {
                f.set(instance,result);
                return;
            }
            if (fieldType==ObjectMap.class) {
                ObjectMap p = new ObjectMap();
                // Keys are the JSON member names, and values are converted to the second type
                // argument; for ObjectMap<String,Foo> each value is built as a Foo.
                Class _valueType = getGenericTypeArg(f,1);
                for (JsonValue i=jv.child; i!=null; i= i.next) {
                    p.put(i.name,parseValueWithElementType(_valueType,null,i));
                }
                f.set(instance,p);
            } else if (fieldType==IntMap.class){
                IntMap p = new IntMap();
                // IntMap has a single type argument, so the value type is at index 0; a key "12"
                // becomes 12, and a non-numeric key throws NumberFormatException.
                Class _valueType = getGenericTypeArg(f,0);
                for (JsonValue i=jv.child; i!=null; i= i.next) {
                    p.put(Integer.parseInt(i.name),parseValueWithElementType(_valueType,null,i));
                }
                f.set(instance,p);
            } else if (fieldType==Array.class){
                Array p= new Array();
                Class _valueType = getGenericTypeArg(f,0);
                for (JsonValue _v = jv.child; _v!=null; _v = _v.next) {
                    p.add(parseValueWithElementType(_valueType,null,_v));
                }
                f.set(instance,p);
            } else if (fieldType==IntArray.class) {
                // IntArray, FloatArray and ObjectIntMap have fixed element types, so no generic
                // lookup is needed for them.
                IntArray p = new IntArray();
                for (JsonValue _v = jv.child; _v!=null; _v = _v.next) {
                    p.add(_v.asInt());
                }
                f.set(instance,p);
            } else if (fieldType==FloatArray.class){
                FloatArray p = new FloatArray();
                for (JsonValue _v = jv.child; _v!=null; _v = _v.next) {
                    p.add(_v.asFloat());
                }
                f.set(instance,p);
            } else if (fieldType==ObjectIntMap.class) {
                ObjectIntMap p = new ObjectIntMap();
                for (JsonValue _v = jv.child; _v!=null; _v = _v.next) {
                    p.put(_v.name,_v.asInt());
                }
                f.set(instance,p);
            } else if (fieldType==Map.class) {
                Map p= new HashMap();
                Class _valueType = getGenericTypeArg(f,1);
                for (JsonValue _v = jv.child; _v!=null; _v = _v.next) {
                    p.put(_v.name,parseValueWithElementType(_valueType,null,_v));
                }
                f.set(instance,p);
            } else if (fieldType.isArray()) {
                // The component type is passed so that the array branch can choose its converter;
                // an int[] field, for example, is filled through jv.asIntArray().
                f.set(instance,parseValueWithElementType(fieldType,fieldType.getComponentType(),jv));
            } else {
                // Any other type is treated as a nested object, or as a scalar when the JSON value
                // is neither an object nor an array.
                f.set(instance,parseValueWithElementType(fieldType,null,jv));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * For Array<Foo> at index 0 this returns Foo, and for Array<Array<Foo>> it returns the raw
     * Array. It returns null when the field is not parameterized, when the index is past the
     * argument count, or when the argument is a type variable or wildcard.
     */
    public Class getGenericTypeArg(Field f, int index) {
        Type genericType = f.getGenericType();
        if (genericType instanceof ParameterizedType) {
            Type[] genericTypes = ((ParameterizedType)genericType).getActualTypeArguments();
            // Guards the index against the number of type arguments, so index 1 on a one-argument
            // type yields null.
            if (genericTypes.length-1>=index) {
                Type iterableClass = genericTypes[index];
                if (iterableClass instanceof Class) {
                    return (Class)iterableClass;
                } else if (iterableClass instanceof ParameterizedType) {
                    return (Class)((ParameterizedType)iterableClass).getRawType();
                } else if (iterableClass instanceof GenericArrayType) {
                    iterableClass = ((GenericArrayType)iterableClass).getGenericComponentType();
                    if (iterableClass instanceof Class) {
                        // Builds a zero-length array of the component class only to obtain its
                        // array class, such as Foo[] for Foo.
                        return ArrayReflection.newInstance((Class)iterableClass,0).getClass();
                    }
                }
            }
        }
        return null;
    }
    /**
     * valueType is the type to build, and subValueType is the type of map values or array
     * elements, which may be null for other values.
     */
    public Object parseValueWithElementType(Class valueType, Class subValueType,JsonValue jv) {
        if (jv.isObject()) {
            if (valueType==IntMap.class) {
                IntMap p = new IntMap();
                for (JsonValue i=jv.child; i!=null; i= i.next) {
                    p.put(Integer.parseInt(i.name),parseValueWithElementType(subValueType,null,i));
                }
                return p;
            } else if (valueType==ObjectMap.class) {
                ObjectMap p = new ObjectMap();
                for (JsonValue i=jv.child; i!=null; i= i.next) {
                    p.put(i.name,parseValueWithElementType(subValueType,null,i));
                }
                return p;
            } else {
                // Fields missing from the JSON keep whatever the new instance already holds, and
                // JSON keys without a matching field are ignored.
                Object instance = GameUtils.newInstanceOf(valueType);
                ObjectMap<String,Field> fields = getFieldMap(valueType);
                for (JsonValue i=jv.child; i!=null; i= i.next) {
                    Field f = fields.get(i.name);
                    if (f!=null) {
                        assignField(instance,f,i);
                    }
                }
                return instance;
            }
        } else if (jv.isArray()) {
            // A JSON array needs a non-null subValueType, because calling isPrimitive on null
            // throws NullPointerException.
            if (subValueType.isPrimitive()) {
                if (subValueType==int.class) {
                    return jv.asIntArray();
                } else if (subValueType==float.class) {
                    return jv.asFloatArray();
                } else if (subValueType==double.class) {
                    return jv.asDoubleArray();
                } else if (subValueType==boolean.class) {
                    return jv.asBooleanArray();
                } else if (subValueType==char.class) {
                    return jv.asCharArray();
                } else if (subValueType==byte.class) {
                    return jv.asByteArray();
                } else if (subValueType==short.class) {
                    return jv.asShortArray();
                }
            } else if (subValueType==String.class){
                return jv.asStringArray();
            } else {
                // The array is sized from jv.size, and each element is converted as subValueType,
                // so an array of Foo objects builds every Foo by reflection.
                Object result = ArrayReflection.newInstance(subValueType,jv.size);
                int idx=0;
                for (JsonValue i=jv.child; i!=null; i= i.next) {
                    ArrayReflection.set(result,idx,parseValueWithElementType(subValueType,null,i));
                    idx++;
                }
                return result;
            }
            // Reached for a primitive element type outside the seven listed, such as long.
            return null;
        }
        // Scalars, including JSON null, go to parseValue, so an unsupported type yields null.
        return parseValue(valueType,jv);
    }
    public <T> T loadJson(Class<T> type,Class elementType,String path) {
        // path is under res/jsonmeta/ in internal storage. elementType is only used when
        // the root is an array or an IntMap/ObjectMap. The cast is unchecked, so a wrong type
        // fails with ClassCastException where the result is used.
        FileHandle file = Gdx.files.internal("res/jsonmeta/"+path);
        JsonReader jr = new JsonReader();
        // The whole file is parsed into a tree before any mapping starts, so malformed JSON fails
        // here before any object is created.
        JsonValue jv = jr.parse(file);
        // For a root array of objects, loadJson(Foo[].class, Foo.class, "units.json") returns a
        // Foo[] with one reflected Foo per element.
        return (T)parseValueWithElementType(type,elementType,jv);
    }
}
