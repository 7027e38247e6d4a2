/*
 * Wraps one script string with an engine, compiling it once when the engine supports that, and
 * evaluates it against a single bindings object reused across calls. init fills in the shared
 * engine from ScriptUtil when none was passed in. Once no engine is held, whether none was found
 * or compiling failed, calc skips scripting and hands the placeholder map to the FailCallBack, or
 * returns null without one.
 */
package cc.bukkitPlugin.banitem.util.script;

import cc.bukkitPlugin.banitem.commons.util.reflect.FieldUtil;

import java.lang.reflect.Field;
import java.util.Map;

import javax.script.Bindings;
import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

public class ScriptEngineWapper {
    public static interface FailCallBack {
        public Object call(Map<String, Object> pPlaceHolder);
    }

    /** Backing map of SimpleBindings, handed to the callback when no script engine is available */
    private static final Field bindingsMapField = FieldUtil.getField(SimpleBindings.class, Map.class, -1, true).get(0);

    private ScriptEngine mJSEngine;

    public final String mScript;

    private CompiledScript mCompScript;

    private final SimpleBindings mBindings = new SimpleBindings();

    private FailCallBack mCallBack = null;

    public ScriptEngineWapper(String pScript, FailCallBack pCallBack) {
	this(pScript, pCallBack, null);
    }

    public ScriptEngineWapper(String pScript, FailCallBack pCallBack, ScriptEngine pEngine) {
	this.mScript = pScript;
	this.mCallBack = pCallBack;
	this.mJSEngine = pEngine;
    }

    public boolean init() throws ScriptException {
	if (this.mJSEngine == null) {
	    this.mJSEngine = ScriptUtil.getScriptEngine();
	}
	// Engines that cannot compile leave mCompScript null, so calc re-evaluates the source text on
	// each call.
	if (this.mJSEngine instanceof Compilable) {
	    Compilable tCompEngine = (Compilable) this.mJSEngine;
	    try {
		this.mCompScript = tCompEngine.compile(this.mScript);
	    } catch (Throwable exp) {
		// Clearing the engine after a failed compile sends later calc calls down the callback path
		// instead of evaluating broken script.
		this.mJSEngine = null;
		throw exp;
	    }
	}
	// False only when no engine could be obtained at all.
	return this.mJSEngine != null;
    }

    public Bindings getBindings() {
	return this.mBindings;
    }

    public FailCallBack getCallBack() {
	return this.mCallBack;
    }

    public Object calc() throws ScriptException {
	return this.calc(null);
    }

    @SuppressWarnings("unchecked")
    public Object calc(Map<String, Object> pPlaceHolder) throws ScriptException {
	if (this.mJSEngine == null) {
	    if (this.mCallBack != null) {
		if (pPlaceHolder == null) {
		    // With no map given, the callback receives the bindings' own backing map, so values
		    // set through getBindings still reach it.
		    pPlaceHolder = (Map<String, Object>) FieldUtil.getFieldValue(ScriptEngineWapper.bindingsMapField, this.mBindings);
		}
		return this.mCallBack.call(pPlaceHolder);
	    }
	    return null;
	} else {
	    if (pPlaceHolder != null) {
		// Clearing first stops keys from an earlier call leaking in; calc() with no map keeps the
		// previous values, so calc(m) then calc() evaluates with m's entries again.
		this.mBindings.clear();
		this.mBindings.putAll(pPlaceHolder);
	    }
	    if (this.mCompScript != null) {
		return this.mCompScript.eval(this.mBindings);
	    } else {
		return this.mJSEngine.eval(this.mScript, this.mBindings);
	    }
	}
    }
}
