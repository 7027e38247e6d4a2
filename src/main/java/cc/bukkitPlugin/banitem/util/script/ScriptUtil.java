/*
 * Looks up one JavaScript engine through the system class loader when the class loads, and shares
 * it with every wrapper created without its own engine. initScriptEngine builds and initialises
 * such wrappers, logging the given message and returning null rather than throwing.
 */
package cc.bukkitPlugin.banitem.util.script;

import cc.bukkitPlugin.banitem.commons.Log;

import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class ScriptUtil {

    private static ScriptEngineManager mEngineMan = new ScriptEngineManager(ClassLoader.getSystemClassLoader());

    private static ScriptEngine mJSEngine = null;
    static {
	ScriptUtil.mJSEngine = ScriptUtil.mEngineMan.getEngineByName("JavaScript");
	// On failure, every available engine factory's names and engine class are logged for
	// diagnosis, and getScriptEngine returns null from then on.
	if (ScriptUtil.mJSEngine == null) {
	    Log.severe("无法获取JavaScript解析引擎");
	    Log.severe("所有可用的解析引擎: ");
	    List<ScriptEngineFactory> tEngines = new ScriptEngineManager(ClassLoader.getSystemClassLoader()).getEngineFactories();
	    for (ScriptEngineFactory sEngines : tEngines) {
		Log.severe("名字列表: " + sEngines.getNames() + "  解析器: " + sEngines.getScriptEngine().getClass().getSimpleName());
	    }
	}
    }

    public static ScriptEngine getScriptEngine() {
	return ScriptUtil.mJSEngine;
    }

    public static ScriptEngineWapper initScriptEngine(String pExpress, String pErrorMsg) {
	// No callback is set, so a wrapper is only returned when init succeeded with a real engine.
	ScriptEngineWapper tWEngine = new ScriptEngineWapper(pExpress, null);
	try {
	    if (tWEngine.init()) {
		return tWEngine;
	    } else {
		Log.severe(pErrorMsg);
		return null;
	    }
	} catch (ScriptException e) {
	    Log.severe(pErrorMsg, e);
	    return null;
	}
    }
}
