/*
 * Maps each SBML identifier to a unique output name of at most nine characters. The constructor
 * fills repository with reserved words as lowercase keys: XPP keywords and functions, further
 * words listed for generated BSN code, and Fortran keywords and d-prefixed intrinsics.
 * addIdentifier cleans a proposed name, adds a numeric suffix when it clashes case-insensitively,
 * and claims the result in repository so later names avoid it; it then stores id to name in names.
 * translate only looks names up, so every identifier must be registered before output is written.
 */
package edu.valvatra.biosens.sbml2bsn;

import java.util.Hashtable;

public class IdentifierNameTranslator {

	/**
	 * Original id to translated name; lookups here are exact and case-sensitive.
	 */
	Hashtable names = new Hashtable();
        /**
         * Keyed by lowercase names already taken. The value is an empty string for a reserved
         * word, or the assigned name in its original case. Because all keys are lowercase, no two
         * outputs can differ only by case.
         */
        Hashtable repository = new Hashtable();

	public IdentifierNameTranslator() {

            // Reserved words go in lowercase so that the lowercase lookups in addIdentifier catch
            // them whatever the case of the proposed name.
            repository.put("options","");
            repository.put("volt","");
            repository.put("markov","");
            repository.put("aux","");
            repository.put("parameter","");
            repository.put("wiener","");
            repository.put("number","");
            repository.put("table","");
            repository.put("global","");
            repository.put("init","");
            repository.put("bndry","");
            repository.put("bdry","");
            repository.put("solv","");
            repository.put("special","");
            repository.put("conv","");
            repository.put("fconv","");
            repository.put("sparse","");
            repository.put("fsparse","");
            repository.put("mmult","");
            repository.put("fmmult","");
            repository.put("only","");
            repository.put("set","");
            repository.put("done","");
            repository.put("out_put","");
            repository.put("sin","");
            repository.put("cos","");
            repository.put("tan","");
            repository.put("atan","");
            repository.put("atan2","");
            repository.put("sinh","");
            repository.put("cosh","");
            repository.put("tanh","");
            repository.put("exp","");
            repository.put("delay","");
            repository.put("ln","");
            repository.put("log","");
            repository.put("log10","");
            repository.put("t","");
            repository.put("pi","");
            repository.put("if","");
            repository.put("then","");
            repository.put("else","");
            repository.put("asin","");
            repository.put("acos","");
            repository.put("heav","");
            repository.put("sign","");
            repository.put("ceil","");
            repository.put("flr","");
            repository.put("ran","");
            repository.put("abs","");
            repository.put("del_shft","");
            repository.put("shift","");
            repository.put("max","");
            repository.put("min","");
            repository.put("normal","");
            repository.put("besselj","");
            repository.put("bessely","");
            repository.put("erf","");
            repository.put("erfc","");
            repository.put("poisson","");
            repository.put("arg1","");
            repository.put("arg2","");
            repository.put("arg3","");
            repository.put("arg4","");
            repository.put("arg5","");
            repository.put("arg6","");
            repository.put("arg7","");
            repository.put("arg8","");
            repository.put("arg9","");

            repository.put("int", "");
            repository.put("sum", "");
            repository.put("of", "");
            // init and dlog10 are put twice; the second put only overwrites the same empty value.
            repository.put("init", "");
            repository.put("y", "");
            repository.put("yp", "");
            repository.put("ip", "");
            repository.put("rp", "");
            repository.put("senpar", "");
            repository.put("neq", "");
            repository.put("res", "");
            repository.put("cj", "");
            repository.put("delta", "");
            repository.put("ires", "");
            repository.put("atol", "");
            repository.put("rtol", "");
            repository.put("dt", "");
            repository.put("tout", "");
            repository.put("rpar", "");
            repository.put("rwork", "");
            repository.put("psol", "");
            repository.put("g_res", "");
            repository.put("pout", "");
            repository.put("info", "");
            repository.put("ny", "");
            repository.put("liw", "");
            repository.put("lrw", "");
            repository.put("ipar", "");
            repository.put("idid", "");
            repository.put("iwork", "");
            repository.put("numsteps", "");
            repository.put("ictr", "");
            repository.put("jj", "");
            repository.put("kk", "");
            repository.put("numpsens", "");
            repository.put("numysens", "");
            repository.put("numsens", "");
            repository.put("jac", "");
            repository.put("ddaspk", "");
            repository.put("printit", "");
            repository.put("odes", "");


            repository.put("integer","");
            repository.put("real","");
            repository.put("complex","");
            repository.put("double","");
            repository.put("dimension","");
            repository.put("implicit","");
            repository.put("precision","");
            repository.put("external","");
            repository.put("character","");
            repository.put("true","");
            repository.put("false","");

            repository.put("dabs","");
            repository.put("dfloor","");
            repository.put("dceil","");
            repository.put("dlog10","");
            repository.put("dsin","");
            repository.put("dcos","");
            repository.put("dtan","");
            repository.put("datan","");
            repository.put("datan2","");
            repository.put("dsinh","");
            repository.put("dcosh","");
            repository.put("dtanh","");
            repository.put("dexp","");
            repository.put("dlog","");
            repository.put("dlog10","");
	}

	/**
	 * Register the identifier in the variables repository.
	 * The name must be different from pre-defined XPP functions name.
	 * The name length must be no more than 9 characters.
	 * If the name conflicts with predefined name, then it
	 * will be changed to a different name.
	 *
         * @param id the original identifier
         * @param rawName the proposed translated identifier
	 */
	public void addIdentifier(String id, String rawName) throws Exception {
		// Duplicates are rejected by original id, before any cleanup, so one id cannot get two
		// names.
		if (names.containsKey(id)) {
			throw new SBML2bsnException(id + " must be unique");
		}

		String name = rawName;
		// Worked example of the cleanup: 2-methylglucose is cut to 2-methylg. Its leading 2 then
		// becomes X and the dash becomes _, giving X_methylg. An empty name becomes X.
		if (name.length() > 9) {
			name = name.substring(0, 9);
		} else if (name.length() == 0) {
			name = "X";
		}
		char[] namechars = name.toCharArray();
		// Character.isLetter and isLetterOrDigit accept any Unicode letter or digit, not only
		// ASCII ones.
		if (!Character.isLetter(namechars[0]) && namechars[0] != '_') {
			namechars[0] = 'X';
		}
		for (int i=0; i<namechars.length; i++) {
			if (!Character.isLetterOrDigit(namechars[i]) && namechars[i] != '_') {
				namechars[i] = '_';
			}
		}
		name = new String(namechars);

                // name must not conflict with a pre-defined keyword
                // only compare lowercase versions
                if (repository.containsKey(name.toLowerCase())) {

                    // A clash is resolved by trying suffixes 1, 2, 3 and so on, keeping the first
                    // form whose lowercase is not yet in repository. For example, Sin becomes
                    // Sin1. The nine-character parameter becomes paramete1, because the suffix
                    // replaces trailing characters to keep the length at nine.
                    boolean done = false;
                    int added = 0;
                    String tmp;
                    while (true) {

                        // done is set only after a name is picked, so the loop ends on the pass
                        // that follows.
                        if (done) {
                            return;
                        }
                        
                        added++;
                        String addStr = Integer.toString(added);
                        // if added is huge, we will eventually be unable
                        // to come up with a new name
                        if (addStr.length() > name.length()) {
                            throw new SBML2bsnException("Cannot translate id " + id);
                        }
                        if (name.length() + addStr.length() > 9) {
                            tmp = name.substring(0,9-addStr.length()) + addStr;
                        }
                        else {
                            tmp = name + addStr;
                        }
                        if (!repository.containsKey(tmp.toLowerCase())) {
                            // The chosen name is claimed under its lowercase form, with the cased
                            // name as value, so later ids cannot reuse it in any case.
                            repository.put(tmp.toLowerCase(), tmp);
                            name = tmp;
                            names.put(id, name);
                            done = true;
                        }
                    }
                }
                else {
                    // With no clash, the cleaned name is used unchanged and claimed the same way.
                    repository.put(name.toLowerCase(), name);
                    names.put(id, name);
                }
	}

	/**
	 * Checks by original id, not by translated name.
	 */
	public boolean hasIdentifier(String id) {
		return names.containsKey(id);
	}

        /**
         * Translates the given original identifier to the
         * new identifier appropriate for output.
         * @param id the original SBML identifier
         * @return the new identifier appropriate for
         *         output to target code.
         * @throws java.lang.Exception if the identifier is unknown
         */
	public String translate(String id) throws Exception {
		// Only ids registered through addIdentifier translate, and lookup uses the exact,
		// case-sensitive id.
		if(!names.containsKey(id)) {
			throw new SBML2bsnException("Unknown identifier : "+id);
		}
		return (String) names.get(id);
	}

}
