package tienda5.ast;

// Module whose source is missing: the other modules only declare a field of it; nothing starts or calls it.
public class parametros {
/**
 * Keeps no process-wide state, so nothing is set and an empty string is returned.
 */
public static String  _process_globals() throws Exception{
return "";
}
}
