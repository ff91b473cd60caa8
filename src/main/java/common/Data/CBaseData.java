/*
 * Base for data holders, giving a shallow Object.clone and a toString that lists each public
 * instance field by reflection.
 */
package common.Data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class CBaseData implements Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        Class<? extends CBaseData> class1 = getClass();
        String className = class1.getName();
        // getFields returns public fields only, inherited ones included, so private fields never
        // appear.
        Field[] fields = class1.getFields();
        int cnt = fields.length;

        buf.append("#ClassName=" + className + "\n");

        for (int i = 0; i < cnt; i++) {
            Field field = fields[i];

            String key = field.getName();

            Class<?> valClss = field.getType();

            int modifier = field.getModifiers();

            // final, static 은 출력안함.
            if (Modifier.isFinal(modifier) ||
                    Modifier.isStatic(modifier))
                continue;

            String val = null;
            try {
                // Primitive arrays can't be cast to Object[], so the array is wrapped and
                // deepToString's outer brackets are cut. For example, int[]{1, 2} gives [[1, 2]],
                // then [1, 2].
                if (valClss.isArray() && valClss.getComponentType().isPrimitive()) {
                    String wrapped = Arrays.deepToString(new Object[] { field.get(this) });
                    val = wrapped.substring(1, wrapped.length() - 1);
                } else if (valClss.isArray()) {
                    val = Arrays.toString((Object[]) field.get(this));
                } else {
                    val = field.get(this).toString();
                }
            } catch (Exception e) {
            }

            // A null field value throws inside the try, which swallows it, so such fields print as
            // null.
            buf.append(key + "=" + val + "\n");
        }

        return buf.toString();
    }
}
