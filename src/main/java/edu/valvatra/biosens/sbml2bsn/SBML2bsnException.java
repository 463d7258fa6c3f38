package edu.valvatra.biosens.sbml2bsn;

/**
 * Checked exception the converter throws for input it cannot translate, with an optional message.
 */
public class SBML2bsnException extends Exception {
	public SBML2bsnException() {
		super();
	}
	public SBML2bsnException(String message) {
		super(message);
	}
}
