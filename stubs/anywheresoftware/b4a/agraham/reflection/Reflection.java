// Stand-in for agraham's Reflection B4A library: reads a public field of, and runs a method of, the Target object.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    public Object Target;

    public Object GetField(String name) throws Exception {
        return Target.getClass().getField(name).get(Target);
    }

    public Object RunMethod(String name) throws Exception {
        return Target.getClass().getMethod(name).invoke(Target);
    }
}
