package edu.valvatra.biosens.sbml2bsn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.sbml.libsbml.AlgebraicRule;
import org.sbml.libsbml.AssignmentRule;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.EventAssignment;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.RateRule;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.libsbmlConstants;

/**
 * The Converter class reads an SBML document into internal structures and
 * writes them out as Xpp or BioSens ODE files.
 */

public class Converter {

    /**
     * the name of the file we are converting
     */
    private String srcName;

    private SBMLReader reader;

    private SBMLDocument document;

    private Model model;

    private Hashtable compartments;

    private Hashtable params;

    private ArrayList reactions;

    private Hashtable species;

    private Hashtable paramDiffs;

    private Hashtable specieDiffs;

    private Hashtable compartmentDiffs;

    private ArrayList dependentSpecieEqs;

    private Hashtable algebraicUnknowns;

    private ArrayList orderedAssignmentEqs;

    private Hashtable indepSpecies;

    private ArrayList localParamNames;

    private Hashtable localParams;

    private IdentifierNameTranslator ids;

    private StringPairSorter stringSorter;

    /**
     * Read the given SBML file and parse it into internal structures.
     */
    public void parseSBML(String filename,
            SBMLReader reader) throws SBML2bsnException, Exception {
        // store the file name to use as a reference in the output comments
        srcName = filename;

        // use the given filename info to create a File object in case we need to print out the whole absolute file path
        File f = new File(filename);

        // read the SBML file into a document
        this.reader = reader;
        // An absolute path is passed so the reader does not depend on how the given name is
        // resolved.
        document = reader.readSBML(f.getAbsolutePath());

        // check to make sure the document was successfully read
        if (document == null) {
            throw new SBML2bsnException("Unable to read in " + filename);
        }

        // check to make sure the SBML file is the correct version
        if (document.getLevel() != 2) {
            throw new SBML2bsnException("Error - SBML File must be level 2");
        }

        // if there are any fatal errors during parsing, the result is a
        // completely bogus SBML - we don't want to try to use any results so
        // throw an error
        if (document.getNumErrors(libsbmlConstants.LIBSBML_SEV_FATAL) > 0) {
            throw new SBML2bsnException(document.getErrorWithSeverity(0,
                    libsbmlConstants.LIBSBML_SEV_FATAL).getMessage());
        }

        // all is well so far so get the model
        model = document.getModel();

        // and then parse it into internal structures
        sbml2internal();
    }

    /**
     * This function turns a SBML document into the internal structure that
     * represents that document. NOTE: This compartments are assumed to be size
     * 1 if size is not given
     * <p>
     * 
     * @throws SBML2bsnException
     * @throws Exception
     */
    private void sbml2internal() throws SBML2bsnException, Exception {
        int i;

        // first check to make sure there is a model in the document
        if (model == null) {
            throw new SBML2bsnException("Error - Empty SBML2 Model");
        }

        // we need an object that will allow us to translate id's into printable names
        ids = new IdentifierNameTranslator();

        // go through all of the compartments in the model
        compartments = new Hashtable((int) model.getNumCompartments());
        // Compartments are keyed by id, so a duplicate id replaces the earlier entry.
        for (i = 0; i < model.getNumCompartments(); i += 1) {
            // get the given compartment 
            org.sbml.libsbml.Compartment comp = model.getCompartment(i);
            if (comp.getId() == null) {
                throw new SBML2bsnException(
                        "Compartment missing required field 'ID'");
            }

            //store that compartment inside a hashtable that uses the compartment's id as the key
            compartments.put(comp
                    .getId(), new Compartment(comp.getId(),
                    comp.getName(), comp.isSetSize() ? comp.getSize() : Double.NaN,
                    comp.getSpatialDimensions(), comp
                            .getConstant()));
        }

        // go through all of the global parameters in the model
        params = new Hashtable((int) model.getNumParameters());
        for (i = 0; i < model.getNumParameters(); i += 1) {
            // get the given parameter from the model
            org.sbml.libsbml.Parameter param = model.getParameter(i);
            if (param.getId() == null) {
                throw new SBML2bsnException(
                        "Parameter missing required field 'ID'");
            }

            // store the parameter in a hashtable with its id as the key
            params.put(param.getId(), new Parameter(param.getId(), param
                    .getName(), param.getConstant(),
                    param.isSetValue() ? param.getValue() : Double.NaN, param
                    .getUnits()));
        }

        // go through all of the species in the model
        species = new Hashtable((int) model.getNumSpecies());
        for (i = 0; i < model.getNumSpecies(); i += 1) {
            org.sbml.libsbml.Species sp = model.getSpecies(i);

            if (sp.getId() == null) {
                throw new SBML2bsnException(
                        "Species missing required field 'ID'");
            }
            if (sp.getCompartment() == null) {
                throw new SBML2bsnException(
                        "Species missing required field 'compartment'");
            }
            // Compartments are built before species, because each species reads its compartment's
            // dimension here.
            Compartment comp = (Compartment) compartments.get(sp
                    .getCompartment());
            int dim = (int) comp.getDim();

            // Only a species in a compartment with at least one dimension can be a concentration.
            // hasOnlySubstanceUnits turns the concentration off even then.
            boolean canBeConc = (dim > 0);
            boolean hasConc = (canBeConc) && (!sp.getHasOnlySubstanceUnits());

            boolean initIsConc = canBeConc;
            // An initial amount takes priority. The concentration is used only when the amount is
            // NaN, and in that case initIsConc stays as set by the dimension test above. Example:
            // in a 3-D compartment, amount 5 with no concentration gives init 5 with initIsConc
            // false.
            double init = sp.isSetInitialAmount() ? sp.getInitialAmount() : Double.NaN;
            if (Double.isNaN(init)) {
                init = sp.isSetInitialConcentration() ? sp.getInitialConcentration()
                        : Double.NaN;
            } else {
                initIsConc = false;
            }

            species.put(sp.getId(), new Species(sp.getId(), sp.getName(),
                    sp.getCompartment(), canBeConc, hasConc, initIsConc, init,
                    sp.getBoundaryCondition(), sp.getConstant()));
        }

        stringSorter = new StringPairSorter();

        paramDiffs = new Hashtable();
        specieDiffs = new Hashtable();
        compartmentDiffs = new Hashtable();
        dependentSpecieEqs = new ArrayList();
        algebraicUnknowns = new Hashtable();
        orderedAssignmentEqs = new ArrayList((int) model.getNumRules());
        indepSpecies = new Hashtable();

        Hashtable inReaction = new Hashtable();

        AnnotationParser aparser = new AnnotationParser();

        MathExpression expr;
        MathNode root;
        MathNode node;

        ArrayList algebraicConstraintEqs = new ArrayList();
        ArrayList mt = new ArrayList();

        // defined is a list of all variables that have values (including assignment eq's)
        // by definition, a variable is defined if it is he product of an assignment rule
        Hashtable defined = new Hashtable();
        // Create an list of assignments so we can topologically sort them later
        ArrayList assignmentEqs = new ArrayList((int) model.getNumRules());

        for (i = 0; i < model.getNumFunctionDefinitions(); i += 1) {
            FunctionDefinition def = model.getFunctionDefinition(i);
            ids.addIdentifier(def.getId(), def.getName());
        }

        Compartment comp;
        Iterator it = compartments.values().iterator();
        while (it.hasNext()) {
            comp = (Compartment) it.next();
            ids.addIdentifier(comp.getId(), comp.getName());
        }

        Parameter paramEntry;
        it = params.values().iterator();
        while (it.hasNext()) {
            paramEntry = (Parameter) it.next();
            ids.addIdentifier(paramEntry.getId(), paramEntry.getName());
        }

        Species specEntry;
        it = species.values().iterator();
        while (it.hasNext()) {
            specEntry = (Species) it.next();
            ids.addIdentifier(specEntry.getId(), specEntry.getName());
        }

        // create an array to store the reactions into
        reactions = new ArrayList((int) model.getNumReactions());
        // create an array to store the local parameter names into
        localParamNames = new ArrayList(reactions.size());
        localParams = new Hashtable();

        int parmIdx = 1;
        // iterate through all the reactions in the model, and create internal reactions
        for (i = 0; i < model.getNumReactions(); i += 1) {
            // get the given reaction
            org.sbml.libsbml.Reaction r1 = model.getReaction(i);
            if (r1.getId() == null) {
                throw new SBML2bsnException(
                        "Reaction missing required field 'ID'");
            }

            // get the given kinetic law
            KineticLaw law = r1.getKineticLaw();

            Hashtable locals = new Hashtable();

            // Make sure there is an actual kinetic law defined - all reactions
            // in a SBML level two model must have kinetic laws defined for them.
            if (law == null) {
                throw new SBML2bsnException("Unable to use reaction "
                        + r1.getId() + " because the kinetic law is missing");
            }

            // Add each of the local parameters from the reaction kinetic law.
            // Note that we prepend the name with the reaction name
            // this prevents any possible duplicate naming because SBML2 guarentees
            // that no reaction will have the same name (case sensitive).
            for (long k = 0; k < law.getNumParameters(); k += 1) {
                // get the given parameter from the kinetic law
                org.sbml.libsbml.Parameter parm = law.getParameter(k);
                if (parm.getId() == null) {
                    throw new SBML2bsnException(
                            "Reaction parameter missing required field 'ID'");
                }

                // locals maps each kinetic-law parameter id to a global key of the form
                // "reactionId:paramId". Example: parameter k in reaction R2 becomes "R2:k".
                // Because reaction ids are unique, equal local ids in different reactions cannot
                // collide.
                locals.put(parm.getId(), r1.getId() + ":" + parm.getId());

                // The printable name uses the 1-based reaction position, not the reaction id.
                // Example: parameter k named "rate" in the third reaction prints as "R3_rate".
                ids
                        .addIdentifier(r1.getId() + ":" + parm.getId(), "R"
                                + Integer.toString(parmIdx) + "_"
                                + parm.getName());
                localParams.put(r1.getId() + ":" + parm.getId(), new Parameter(
                        r1.getId() + ":" + parm.getId(), "R"
                                + Integer.toString(parmIdx) + "_"
                                + parm.getName(), parm.getConstant(),
                                parm.isSetValue() ? parm.getValue() : Double.NaN,
                                parm.getUnits()));
            }
            localParamNames.add(locals);

            expr = new MathExpression();
            expr.convertFromASTNode(law.getMath());
            MathNode kLaw = expr.getExpression();

            // get the given products from the reaction
            ArrayList products = new ArrayList((int) r1.getNumProducts());
            for (long k = 0; k < r1.getNumProducts(); k += 1) {
                // get the given product from the reaction
                org.sbml.libsbml.SpeciesReference ref = r1.getProduct(k);
                // inReaction is used as a set of every species id that appears as a product or
                // reactant; the empty-string values carry no meaning.
                inReaction.put(ref.getSpecies(), "");
                double stoich = ref.getStoichiometry();
                products.add(new SpeciesReference(ref.getSpecies(), stoich));
            }

            // get the given reactants from the reaction
            ArrayList reactants = new ArrayList((int) r1.getNumReactants());
            for (long k = 0; k < r1.getNumReactants(); k += 1) {
                // get the given reactant from the reaction
                org.sbml.libsbml.SpeciesReference ref = r1.getReactant(k);
                inReaction.put(ref.getSpecies(), "");
                double stoich = ref.getStoichiometry();
                reactants.add(new SpeciesReference(ref.getSpecies(), stoich));
            }

            // add the given reaction to the array of internal reactions
            reactions.add(new Reaction(r1.getId(), products, reactants, kLaw));
            // parmIdx is incremented once per reaction, even for reactions with no local
            // parameters, so it always equals the reaction's 1-based position.
            parmIdx++;
        }

        // go through all of the rules (we will deal with algebraic laws later)
        for (long k = 0; k < model.getNumRules(); k += 1) {
            // get the given rule from the model
            Rule rule = model.getRule(k);

            // if it is an assignment rule, we will add its left-hand side to the
            // list ofassignmen variables
            if (rule instanceof AssignmentRule) {
                // cast the rule to an Assignment Rule
                AssignmentRule r = (AssignmentRule) rule;

                // generate an expression out of the right-hand side
                expr = new MathExpression();
                expr.convertFromASTNode(r.getMath());
                node = expr.getExpression();

                // get the left-hand side variable and assign it the right-hand side equation
                if (compartments.containsKey(r.getVariable())) {
                    // get the variable from the table
                    comp = (Compartment) compartments.get(r.getVariable());
                    // check to make sure that an assignment rule is the only way
                    // that it's size is defined - if the size is defined some other way
                    // throw error (we don't know how to resolve conflicts)
                    if (comp.hasSize()) {
                        throw new SBML2bsnException(
                                "A compartment's size may be set in the size field or as an assignment, but the two options are mutually exclusive.");
                    }
                    comp.setAssignment(node);
                } else if (species.containsKey(r.getVariable())) {
                    // get the variable from the table
                    Species sp = (Species) species.get(r.getVariable());
                    // set the assignment
                    sp.setAssignment(node);
                } else if (params.containsKey(r.getVariable())) {
                    // get the variable from the table
                    Parameter par = (Parameter) params.get(r.getVariable());
                    // set the assignment
                    par.setAssignment(node);
                }

                // add the equation to the array of assignment equations
                assignmentEqs.add(new AssignmentEq(node, r.getVariable()));
            } else if (rule instanceof RateRule) {
                // cast the math object to a rate rule
                RateRule r1 = (RateRule) rule;

                // generate an expression out of the right-hand side
                expr = new MathExpression();
                expr.convertFromASTNode(r1.getMath());
                root = expr.getExpression();

                // get the left-hand side variable and assign it the right-hand side equation
                if (species.containsKey(r1.getVariable())) {
                    Species sp1 = (Species) species.get(r1.getVariable());
                    sp1.setRate(root);
                    specieDiffs.put(r1.getVariable(), sp1);
                } else if (params.containsKey(r1.getVariable())) {
                    Parameter par = (Parameter) params.get(r1.getVariable());
                    par.setRate(root);
                    paramDiffs.put(r1.getVariable(), par);
                } else if (compartments.containsKey(r1.getVariable())) {
                    Compartment comp1 = (Compartment) compartments.get(r1
                            .getVariable());
                    comp1.setRate(root);
                    compartmentDiffs.put(r1.getVariable(), comp1);
                }
            }
        }

        // generate dependent species grammar for eq's w/ depSpecie as an annotation
        for (long k = 0; k < model.getNumRules(); k += 1) {
            // get the given rule from the model
            Rule rule = model.getRule(k);

            // if it is an algebraic rule, we will add it either to the list of
            // algebraic constraint equations or to the dependent species equations
            if (rule instanceof AlgebraicRule) {
                String dep = null;
                if (rule.isSetAnnotation()) { // check to see if the rule has an
                    // dependentSpecie annotation
                    dep = aparser.getDependentSpecie(rule.getAnnotationString());
                }
                expr = new MathExpression();
                expr.convertFromASTNode(rule.getMath());
                // An algebraic rule without a dependent species annotation, or with an empty one,
                // is a general constraint. Its unknown is resolved later, once every other
                // definition is known.
                if (dep == null) {
                    algebraicConstraintEqs.add(new AlgebraicEq(expr
                            .getExpression()));
                } else if (dep.length() == 0) {
                    algebraicConstraintEqs.add(new AlgebraicEq(expr
                            .getExpression()));
                } else {
                    DependentSpecieEq eq = new DependentSpecieEq();
                    eq.setDepName(dep);
                    eq.setEq(expr.getExpression());
                    dependentSpecieEqs.add(eq);
                }
            }
        }

        // the moiety conservation analysis is different if we have annotated
        // dependent species (in this case we just have to prepare the
        // dependent species equations for use by skipping the stochiometric
        // analysis)
        if (dependentSpecieEqs.size() > 0) {
            try {
                it = dependentSpecieEqs.iterator();
                while (it.hasNext()) {
                    // get the given equation as an algebraicEq
                    DependentSpecieEq eq = (DependentSpecieEq) it.next();
                    eq.convertToConservationEquation();
                }
            } catch (Exception e) {
                dependentSpecieEqs = new ArrayList();
            }
        }

        // if the moiety analysis didn't work, try the stochiometric matrix
        if (dependentSpecieEqs.size() == 0) {
            // generate a stoicheometricMatrix object from a sequence of reactions
            StoichiometricMatrix stoich = new StoichiometricMatrix(inReaction,
                    reactions, ids, species, compartments);

            dependentSpecieEqs = stoich.getDependentEqs();

            it = dependentSpecieEqs.iterator();
            DependentSpecieEq eq;
            Species sp;
            while (it.hasNext()) {
                eq = (DependentSpecieEq) it.next();
                sp = (Species) species.get(eq.getDepName());
                // A conservation total becomes a constant global parameter only for a dependent
                // species that is not already fixed by an assignment, a rate rule or its constant
                // flag. The same condition is used when its equation is added to assignmentEqs,
                // which keeps the two in step.
                if ((sp.getAssignment() == null) && (!sp.isConstant())
                        && (sp.getRate() == null)) {
                    String total = eq.getTotalId();
                    ids.addIdentifier(total, total);
                    params.put(total, new Parameter(total, total, true, eq
                            .getTotalVal(), ""));
                }
            }
        }

        // add the dependent species equations to the assignment eq's
        if (dependentSpecieEqs.size() > 0) {
            it = dependentSpecieEqs.iterator();
            while (it.hasNext()) {
                DependentSpecieEq eq = (DependentSpecieEq) it.next();
                Species sp = (Species) species.get(eq.getDepName());
                if ((sp.getAssignment() == null) && (!sp.isConstant())
                        && (sp.getRate() == null)) {
                    assignmentEqs.add(new AssignmentEq(eq.getEq(), eq
                            .getDepName()));
                    // Setting the assignment here causes later passes to treat this species as
                    // already defined. This includes the initial-value pass and the algebraic
                    // unknown search.
                    sp.setAssignment(eq.getEq());
                }
            }
        }

        // A species becomes an independent ODE state only when it takes part in some reaction, is
        // not a dependent species and is neither a boundary condition nor constant. Species that
        // only have rate rules are already in specieDiffs from the rule pass.
        Enumeration enumeration = inReaction.keys();
        while (enumeration.hasMoreElements()) {
            String curr = (String) enumeration.nextElement();
            boolean isDep = false;
            it = dependentSpecieEqs.iterator();
            while (it.hasNext()) {
                DependentSpecieEq eq = (DependentSpecieEq) it.next();
                if (eq.getDepName().equals(curr)) {
                    isDep = true;
                    break;
                }
            }
            Species sp = (Species) species.get(curr);
            if ((!isDep) && (!sp.isBoundaryCond()) && (!sp.isConstant())) {
                specieDiffs.put(curr, sp);
                indepSpecies.put(curr, sp);
            }
        }

        // Sorting by printable name makes the order of the loop below independent of Hashtable
        // iteration order.
        ArrayList list = new ArrayList(indepSpecies.size());
        enumeration = indepSpecies.keys();
        while (enumeration.hasMoreElements()) {
            String id = (String) enumeration.nextElement();
            // 1 = species
            list.add(new StringPair(id, ids.translate(id), 1));
        }
        list = stringSorter.sort(list);

        Species sp;
        StringPair pair;

        it = list.iterator();
        while (it.hasNext()) {
            pair = (StringPair) it.next();
            sp = (Species) specieDiffs.get(pair.id);
            String id = sp.getId();
            Reaction r1;
            ArrayList reactants;
            ArrayList products;
            SpeciesReference ref;
            MathNode law;
            // reactions and localParamNames were filled in the same loop, one entry per reaction.
            // Advancing the two iterators together keeps each reaction paired with its own
            // local-parameter table.
            Iterator j = reactions.iterator();
            Iterator jr = localParamNames.iterator();
            while (j.hasNext()) {
                r1 = (Reaction) j.next();
                Hashtable locals = (Hashtable) jr.next();
                // get the given kinetic law
                law = r1.getKineticLaw();

                // Make sure there is an actual kinetic law defined - all reactions
                // in a SBML level two model must have kinetic laws defined for them.
                if (law == null) {
                    throw new SBML2bsnException("Unable to use reaction "
                            + r1.getId() + " because the kinetic law is missing");
                }
                reactants = r1.getReactants();
                Iterator reactantIt = reactants.iterator();
                while (reactantIt.hasNext()) {
                    ref = (SpeciesReference) reactantIt.next();
                    if (id.equals(ref.getSpeciesId())) {
                        // add local params to global table if they have this reaction as a reactant
                        Iterator paramKeyIt = locals.values().iterator();
                        while (paramKeyIt.hasNext()) {
                            String globalId = (String) paramKeyIt.next();
                            if (!params.containsKey(globalId)) {
                                params.put(globalId, localParams.get(globalId));
                            }
                        }
                    }
                }

                products = r1.getProducts();
                Iterator productIt = products.iterator();
                while (productIt.hasNext()) {
                    ref = (SpeciesReference) productIt.next();
                    if (id.equals(ref.getSpeciesId())) {
                        // add local params to global table if they have this reaction as a product
                        Iterator paramKeyIt = locals.values().iterator();
                        while (paramKeyIt.hasNext()) {
                            String globalId = (String) paramKeyIt.next();
                            if (!params.containsKey(globalId)) {
                                params.put(globalId, localParams.get(globalId));
                            }
                        }
                    }
                }
            }
        }

        // go through the algebraic constraint eq's to figure out what
        // unknowns the eq depends on and how they are defined.
        it = algebraicConstraintEqs.iterator();
        // For each algebraic constraint, the code looks for exactly one identifier that nothing
        // else defines. Identifiers that are already ODE states, assigned or constant are skipped.
        // At most one unknown is allowed per category. An unknown species together with an unknown
        // compartment also counts as too many unknowns.
        while (it.hasNext()) {
            AlgebraicEq eq = (AlgebraicEq) it.next();
            ArrayList vars = eq.getEq().getIds();
            Species unknownSpecies = null;
            Compartment unknownComp = null;
            Parameter unknownParam = null;
            MNCi ci;
            String id;
            boolean tooManyUnknowns = false;
            Iterator j = vars.iterator();
            while (j.hasNext()) {
                // get the given variable from the expression
                ci = (MNCi) j.next();
                id = ci.getText();

                // if the variable is a state var in the model, and it needs to be resolved
                // then we have found the unknown
                if (species.containsKey(id)) {
                    sp = (Species) species.get(id);
                    // This check relies on specieDiffs and species assignments being complete, so
                    // it must run after the independent species pass and the dependent species
                    // assignments above.
                    if ((specieDiffs.containsKey(id))
                            || (sp.getAssignment() != null) || (sp.isConstant())) {
                        continue;
                    }
                    if (unknownSpecies == null) {
                        unknownSpecies = sp;
                        continue;
                    }
                    unknownSpecies = null;
                    tooManyUnknowns = true;
                    break;
                }
                // if the variable is a state var in the model, and it needs to be resolved
                // then we have found the unknown
                else if (compartments.containsKey(id)) {
                    comp = (Compartment) compartments.get(id);
                    if ((compartmentDiffs.containsKey(id))
                            || (comp.getAssignment() != null) || (comp.isConstant())) {
                        continue;
                    }
                    if (unknownComp == null) {
                        unknownComp = comp;
                        continue;
                    }
                    unknownComp = null;
                    tooManyUnknowns = true;
                    break;
                }
                // if the variable is a state var in the model, and it needs to be resolved
                // then we have found the unknown
                else if (params.containsKey(id)) {
                    Parameter par = (Parameter) params.get(id);

                    // A parameter with a value counts as known, so only parameters without a value
                    // can become algebraic unknowns.
                    if ((paramDiffs.containsKey(id))
                            || (par.getAssignment() != null)
                            || (par.hasValue())) {
                        continue;
                    }
                    if (unknownParam == null) {
                        unknownParam = par;
                        continue;
                    }
                    unknownParam = null;
                    tooManyUnknowns = true;
                    break;
                }
            }
            // An unknown parameter alongside an unknown species or compartment is not rejected
            // here. The species or compartment is preferred by the else-if order below, and the
            // parameter is left unresolved.
            tooManyUnknowns = tooManyUnknowns
                    || ((unknownComp != null) && (unknownSpecies != null));
            if (tooManyUnknowns) {
                System.err
                        .println("WARNING: We are unable to use algebraic eq: "
                                + "0 = "
                                + eq.getEq().xppExpressionString(ids, mt, null)
                                + " because there are too many unknowns.");
            } else if ((unknownSpecies == null) && (unknownComp == null)
                    && (unknownParam == null)) {
                System.err
                        .println("WARNING: We are unable to use algebraic eq: "
                                + "0 = "
                                + eq.getEq().xppExpressionString(ids, mt, null)
                                + " because there are no unknowns we can solve for.");
            } else if (unknownSpecies != null) {
                // The warning is printed, but the later equation still replaces the earlier one on
                // the unknown, so the last constraint for a variable wins.
                if (unknownSpecies.getAlgebraic() != null) {
                    System.err
                            .println("WARNING: We are unable to use algebraic eq: "
                                    + "0 = "
                                    + eq.getEq().xppExpressionString(ids, mt,
                                            null)
                                    + " because the unknown "
                                    + ids.translate(unknownSpecies.getId())
                                    + " is used in more than one equation.");
                }
                unknownSpecies.setAlgebraic(eq.getEq());
                eq.setVarName(unknownSpecies.getId());
                // Compartments and parameters are also stored in algebraicUnknowns, so that table
                // can hold all three types.
                algebraicUnknowns.put(unknownSpecies.getId(), unknownSpecies);
            } else if (unknownComp != null) {
                if (unknownComp.getAlgebraic() != null) {
                    System.err
                            .println("WARNING: We are unable to use algebraic eq: "
                                    + "0 = "
                                    + eq.getEq().xppExpressionString(ids, mt,
                                            null)
                                    + " because the unknown "
                                    + ids.translate(unknownComp.getId())
                                    + " is used in more than one equation.");

                }
                unknownComp.setAlgebraic(eq.getEq());
                eq.setVarName(unknownComp.getId());
                algebraicUnknowns.put(unknownComp.getId(), unknownComp);
            } else if (unknownParam != null) {
                if (unknownParam.getAlgebraic() != null) {
                    System.err
                            .println("WARNING: We are unable to use algebraic eq: "
                                    + "0 = "
                                    + eq.getEq().xppExpressionString(ids, mt,
                                            null)
                                    + " because the unknown "
                                    + ids.translate(unknownParam.getId())
                                    + " is used in more than one equation.");
                }
                unknownParam.setAlgebraic(eq.getEq());
                eq.setVarName(unknownParam.getId());
                algebraicUnknowns.put(unknownParam.getId(), unknownParam);
            }
        }

        // add any initiallized species that haven't been used to the assignment eq's
        enumeration = species.elements();
        while (enumeration.hasMoreElements()) {
            sp = (Species) enumeration.nextElement();
            if ((!sp.isConstant()) && (specieDiffs.containsKey(sp.getId())))
                continue;
            if (sp.getAssignment() != null)
                continue;
            if (sp.getAlgebraic() != null)
                continue;
            MNCn node1 = new MNCn("real");
            node1.setText(Double.toString(sp.getInitWithProperUnits(
                    compartments, ids)));
            assignmentEqs.add(new AssignmentEq(node1, sp.getId()));
        }

        // add any initiallized compartments that haven't been used to the assignment eq's
        enumeration = compartments.elements();
        while (enumeration.hasMoreElements()) {
            comp = (Compartment) enumeration.nextElement();
            if ((!comp.isConstant()) && (comp.getRate() != null))
                continue;
            if (comp.getAssignment() != null)
                continue;
            if (comp.getAlgebraic() != null)
                continue;
            // setSize changes the stored compartment, so later getSize calls in the writers also
            // see 1.0.
            if (!comp.hasSize()) {
                comp.setSize(1.0);
            }
            MNCn node1 = new MNCn("real");
            node1.setText(Double.toString(comp.getSize()));
            assignmentEqs.add(new AssignmentEq(node1, comp.getId()));
        }

        // add all state variables to the defined table
        enumeration = params.elements();
        while (enumeration.hasMoreElements()) {
            Parameter par = (Parameter) enumeration.nextElement();
            if (par.hasValue()) {
                defined.put(par.getId(), "");
            }
        }
        enumeration = specieDiffs.keys();
        while (enumeration.hasMoreElements()) {
            defined.put(enumeration.nextElement(), "");
        }
        enumeration = paramDiffs.keys();
        while (enumeration.hasMoreElements()) {
            defined.put(enumeration.nextElement(), "");
        }
        enumeration = compartmentDiffs.keys();
        while (enumeration.hasMoreElements()) {
            defined.put(enumeration.nextElement(), "");
        }
        enumeration = algebraicUnknowns.keys();
        while (enumeration.hasMoreElements()) {
            defined.put(enumeration.nextElement(), "");
        }

        // we will do a topological sort of assignment rules so that functions
        // are only defined where needed.

        int idx = 0;
        boolean infLoop = true;
        boolean legal = false;

        // loop until we have topologically sorted the dependencies...
        // NOTE: circular dependencies cause an exception.
        while (assignmentEqs.size() > 0) {
            // get the given rule
            AssignmentEq r = (AssignmentEq) assignmentEqs.get(idx);
            node = r.getEq();
            ArrayList rhs = node.getIds();
            legal = true;
            it = rhs.iterator();
            MNCi ci;
            while (it.hasNext()) {
                ci = (MNCi) it.next();
                if ((!ci.isFunction()) && (!defined.containsKey(ci.getText()))) {
                    legal = false;
                    break;
                }
            }
            if (legal) {
                defined.put(r.getVarName(), "");
                // remove(idx) shifts the following equations down by one, so idx already points at
                // the next candidate and is not advanced.
                orderedAssignmentEqs.add(assignmentEqs.remove(idx));
                // Records that this sweep made progress, so reaching the end of the list does not
                // count as a cycle.
                infLoop = false;
            }
            if (!legal) {
                idx++;
            }
            // A full sweep that moved nothing means the remaining equations depend on each other,
            // or on something that is never defined, so the conversion stops with an exception. A
            // sweep that moved at least one equation resets idx and infLoop and tries again.
            // Example: with b=a+1 listed before a=2, the first sweep skips b and moves a, and the
            // second sweep then moves b.
            if (idx >= assignmentEqs.size()) {
                if ((assignmentEqs.size() > 0) && (infLoop)) {
                    throw new SBML2bsnException(
                            "Unable to generate assignment rules because of dependencies");
                } else {
                    idx = 0;
                    infLoop = true;
                }
            }
        }
    }

    /**
     * writeXpp - write the internal structures which represent the SBML document
     * to a file using Xpp ODE syntax
     * <p>
     * 
     * @param filename
     *                the file to write the equations to
     * @throws SBML2bsnException
     */
    public void writeXpp(String filename) throws SBML2bsnException, Exception {
        String s;
        StringWriter ret = new StringWriter();
        int i;

        ArrayList mt = new ArrayList();

        ArrayList stateNames = new ArrayList();

        ret.write("\n# Function Definitions\n\n");

        // go through each of the functions in the model
        for (long l = 0; l < model.getNumFunctionDefinitions(); l += 1) {
            // get the given function definition from the model
            FunctionDefinition def = model.getFunctionDefinition(l);

            // get the name of the function
            ret.write(ids.translate(def.getId()) + "(");

            // get the declaration of the equation
            MathExpression expr = new MathExpression();
            expr.convertFromASTNode(def.getMath());

            // write the named parameteres that the function depends on
            for (i = 0; i < expr.getNumBvars(); i++) {
                if (i > 0) {
                    ret.write(",");
                }
                ret.write(expr.getBvarAsCi(i)
                        .xppExpressionString(ids, mt, null));
            }
            // write the right-hand side of the function definition
            ret.write(")="
                    + Support.removeParens(expr.xppExpressionString(ids, null))
                    + "\n");
        }

        ret.write("\n# Assignments (Dependent Species, Modifier Species, Parameters, Compartments)\n\n");

        // get from the evaluate list of equations which may contain equations for dependent species (from eq's w depSpecie annotation),
        // species with initial values defined but not set by any reaction or rule,
        // parameters with assignment rules, and parameters  dependent on assignment/initial values
        AssignmentEq r;
        MathNode node;

        Iterator it = orderedAssignmentEqs.iterator();
        while (it.hasNext()) {
            // get the given assignment
            r = (AssignmentEq) it.next();

            // get the equation for the assignment
            node = r.getEq();

            ret.write(ids.translate(r.getVarName()) + "=" + 
                    Support.removeParens(node.xppExpressionString(ids, mt, null))
                    + "\n");
        }

        ret.write("\n# Species with Rate Rules\n\n");

        // create a list of all of the species that are defined through rules and assignments
        // place list in a vector to sort the specie rate names
        ArrayList list = new ArrayList();
        Species sp;
        StringPair pair;
        // get a list of all the species that have rate laws
        it = specieDiffs.values().iterator();
        while (it.hasNext()) {
            sp = (Species) it.next();
            node = sp.getRate();
            if (node != null) {
                // 1 = species
                list.add(new StringPair(sp.getId(), ids.translate(sp.getId()),
                        1));
            }
        }

        // sort the variable names
        list = stringSorter.sort(list);
        it = list.iterator();

        // for each of the species in the list (in alphabetical order)
        // get the derivative law and generate assignment rule
        while (it.hasNext()) {
            pair = (StringPair) it.next();
            sp = (Species) specieDiffs.get(pair.id);

            // get the rate law for the species
            node = sp.getRate();

            // write differential equation for the species
            ret.write("d" + ids.translate(sp.getId()) + "/dt=" + Support.removeParens(
                    node.xppExpressionString(ids, mt, null)) + "\n");

            // place it in the list of used names
            stateNames.add(pair);
        }

        ret.write("\n# Parameters with Rate Rules\n\n");

        // create a list of all of the parameters that are defined through rate rules
        // place list in a vector to sort the parameter names
        list = new ArrayList();
        // get a list of all the parameters that have rate laws
        it = paramDiffs.values().iterator();
        while (it.hasNext()) {
            Parameter param = (Parameter) it.next();
            node = param.getRate();
            if (node != null) {
                // 3 = parameter
                list.add(new StringPair(param.getId(), ids.translate(param.getId()),
                        3));
            }
        }

        // sort the parameter names
        list = stringSorter.sort(list);
        it = list.iterator();

        // for each of the parameters in the list (in alphabetical order)
        // get the derivative law create differential equation
        while (it.hasNext()) {
            pair = (StringPair) it.next();
            Parameter param = (Parameter) paramDiffs.get(pair.id);

            // get the rate law for the parameter
            node = param.getRate();

            // write differential equation for the parameter
            ret.write("d" + ids.translate(param.getId()) + "/dt=" + Support.removeParens(
                    node.xppExpressionString(ids, mt, null)) + "\n");

            // place it into the list of used names
            stateNames.add(pair);
        }

        ret.write("\n# Compartments with Rate Rules\n\n");

        // create a list of all of the compartments that are defined through rate rule
        list = new ArrayList();
        // get a list of all the compartments that have rate laws
        it = compartmentDiffs.values().iterator();
        while (it.hasNext()) {
            Compartment comp1 = (Compartment) it.next();
            node = comp1.getRate();
            if (node != null) {
                // 2 = compartment
                list.add(new StringPair(comp1.getId(), ids.translate(comp1
                        .getId()), 2));
            }
        }

        // sort the compartment names
        list = stringSorter.sort(list);
        it = list.iterator();

        // for each of the compartments in the list (in alphabetical order)
        // get the derivative law create differential equation
        while (it.hasNext()) {
            pair = (StringPair) it.next();
            Compartment comp1 = (Compartment) compartmentDiffs.get(pair.id);

            // get the rate law for the compartment
            node = comp1.getRate();

            // write differential equation for the compartment
            ret.write("d" + ids.translate(comp1.getId()) + "/dt=" + Support.removeParens(
                    node.xppExpressionString(ids, mt, null)) + "\n");

            // place it into the list of used names
            stateNames.add(pair);
        }

        ret.write("\n# Independent Species\n\n");

        list = new ArrayList(indepSpecies.size());
        Enumeration enumeration = indepSpecies.keys();
        while (enumeration.hasMoreElements()) {
            String id = (String) enumeration.nextElement();
            // 1 = species
            list.add(new StringPair(id, ids.translate(id),
                    1));
        }

        // sort the species names
        list = stringSorter.sort(list);

        it = list.iterator();

        // for each of the species in the list (in alphabetical order)
        // get the derivative law and create a differential equation
        while (it.hasNext()) {
            pair = (StringPair) it.next();
            sp = (Species) specieDiffs.get(pair.id);
            String id = sp.getId();
            stateNames.add(pair);
            String compId;
            Compartment comp = (Compartment) compartments.get(sp.getCompartment());
            compId = comp.getId();

            // The ODE is divided by the compartment only when the species can be a concentration
            // and the compartment size is not one. Otherwise the summed reaction terms are used as
            // they are.
            boolean divideByComp = (sp.canBeConcentration())
                    && (!comp.isSizeOne());

            boolean first = true;
            // write the left hand side of the differential equation
            s = ids.translate(id);
            ret.write("d" + s + "/dt=");

            // if we need to divide by the compartment (to convert from substance)
            if (divideByComp) {
                ret.write("(");
            }

            // go through all the reactions in the model, and create differential equations
            // for each of the species in the model
            Reaction r1;
            ArrayList reactants;
            ArrayList products;
            SpeciesReference ref;
            MathNode law;
            Iterator j = reactions.iterator();
            Iterator jr = localParamNames.iterator();
            // A species that appears in no reaction gets an empty right-hand side, because no
            // terms are written.
            while (j.hasNext()) {
                r1 = (Reaction) j.next();
                Hashtable locals = (Hashtable) jr.next();
                // get the given kinetic law
                law = r1.getKineticLaw();

                // Make sure there is an actual kinetic law defined - all reactions
                // in a SBML level two model must have kinetic laws defined for them.
                if (law == null) {
                    throw new SBML2bsnException("Unable to use reaction "
                            + r1.getId() + " because the kinetic law is missing");
                }
                reactants = r1.getReactants();
                Iterator reactantIt = reactants.iterator();
                while (reactantIt.hasNext()) {
                    ref = (SpeciesReference) reactantIt.next();
                    if (id.equals(ref.getSpeciesId())) {
                        // Consumption terms are written as " - " even for the first term.
                        // Production terms start with a plain space when nothing came before.
                        // Example: a species made by R1 and used by R2 gives " law1 - law2", with
                        // an optional "stoich*" prefix when the stoichiometry is not 1.
                        ret.write(" - ");
                        first = false;
                        double stoich = ref.getStoichiometry();
                        // A stoichiometry of exactly 1.0 is omitted. Fractional values are written
                        // in Java's double format, for example "0.5*".
                        if (stoich != 1.0) {
                            ret.write(Double.toString(stoich) + "*");
                        }
                        // locals makes the expression writer print this reaction's local parameter
                        // ids under their reaction-prefixed global names.
                        ret.write(law.xppExpressionString(ids, mt, locals));
                    }
                }

                products = r1.getProducts();
                Iterator productIt = products.iterator();
                while (productIt.hasNext()) {
                    ref = (SpeciesReference) productIt.next();
                    if (id.equals(ref.getSpeciesId())) {
                        if (!first) {
                            ret.write(" + ");
                        } else {
                            ret.write(" ");
                        }
                        first = false;
                        double stoich = ref.getStoichiometry();
                        if (stoich != 1.0) {
                            ret.write(Double.toString(stoich) + "*");
                        }
                        ret.write(law.xppExpressionString(ids, mt, locals));
                    }
                }
            }

            //if we need to divide by the compartment, finish writing the math
            if (divideByComp) {
                ret.write(") / " + ids.translate(compId));
            }
            ret.write("\n");
        }

        if (algebraicUnknowns.size() > 0) {
            ret.write("\n# Algebraic Constraint Equations\n\n");
        }

        // write each algebraic constraint equation and the seed for its unknown

        // algebraicUnknowns holds species, compartments and parameters
        it = algebraicUnknowns.values().iterator();
        while (it.hasNext()) {
            Object dae = it.next();
            MathNode alg;
            String daeId;
            double init;
            if (dae instanceof Species) {
                alg = ((Species) dae).getAlgebraic();
                daeId = ((Species) dae).getId();
                init = ((Species) dae).getInitWithProperUnits(compartments, ids);
            } else if (dae instanceof Compartment) {
                alg = ((Compartment) dae).getAlgebraic();
                daeId = ((Compartment) dae).getId();
                init = ((Compartment) dae).getSize();
            } else {
                alg = ((Parameter) dae).getAlgebraic();
                daeId = ((Parameter) dae).getId();
                init = ((Parameter) dae).getValue();
            }

            // XPPAut syntax for algebraic constraint equation
            ret.write("0= " + alg.xppExpressionString(ids, mt, null) + "\n");

            // name the unknown that is solved for
            ret.write("solv " + ids.translate(daeId) + "=");

            // XPPAut syntax for solution seed; a missing seed is written as 0.0
            ret.write((Double.isNaN(init) ? "0.0" : Double.toString(init)) + "\n");
        }

        ret.write("\n# Globals\n\n");

        // convert each event into an Xpp global declaration. Every trigger must be
        //    a single relation ('<', '<=', '>', '>=' or '==') between two expressions
        //    that contain no boolean or relational operators.
        for (long l = 0; l < model.getNumEvents(); l += 1) {
            // get the given event from the model
            Event ev = model.getEvent(l);

            // get the expression for the trigger
            MathNode trigger, k1, k2;

            MathExpression expr = new MathExpression();
            expr.convertFromASTNode(ev.getTrigger().getMath());
            trigger = expr.getExpression();

            // Only a delay whose Xpp text parses as the number zero is accepted. Any expression
            // that does not parse as a number, and any non-zero delay, throws.
            if ((trigger != null) && (ev.isSetDelay())) {
                String str;
                // Xpp only supports events whose delay is zero
                double delay;
                expr.convertFromASTNode(ev.getDelay().getMath());
                str = expr.xppExpressionString(ids, new Hashtable());
                try {
                    delay = Double.parseDouble(str);
                } catch (Exception e) {
                    throw new SBML2bsnException(
                            "Xpp cannot handle an event delay.");
                }
                if (delay != 0) {
                    throw new SBML2bsnException(
                            "Xpp cannot handle an event delay.");
                }
            }

            // determine if the event goes above or below the given trigger state
            String globStr = "global ";
            // The trigger's relation sets the crossing direction of the Xpp global: -1 for '<' and
            // '<=', 1 for '>' and '>=', and 0 for '=='. Any other top-level node is rejected.
            if ((trigger instanceof MNLt) || (trigger instanceof MNLeq)) {
                globStr += "-1 {";
            } else if ((trigger instanceof MNGt) || (trigger instanceof MNGeq)) {
                globStr += "1 {";
            } else if (trigger instanceof MNEq) {
                globStr += "0 {";
            } else {
                throw new SBML2bsnException(
                        "Unable to convert event trigger: "
                                + trigger.xppExpressionString(ids, mt, null)
                                + "\n"
                                + "In Xpp, event triggers must be simple relations (i.e. a < b).\n"
                                + "In order to convert an SBML trigger into an Xpp trigger, the\n"
                                + "format must be:\n"
                                + "<math expression> ('<' | '<=' | '>' | '>=' | '==') <math expression>.\n");

            }

            if (trigger.getNumChildren() != 2) {
                throw new SBML2bsnException(
                        "Unable to convert event trigger: "
                                + trigger.xppExpressionString(ids, mt, null)
                                + "\n"
                                + "because there is a relational\n"
                                + "operator without exactly two children.\n"
                                + "In Xpp, event triggers must be simple relations (i.e. a < b).\n"
                                + "In order to convert an SBML trigger into an Xpp trigger, the\n"
                                + "format must be:\n"
                                + "<math expression> ('<' | '<=' | '>' | '>=' | '==') <math expression>.\n");

            }

            k1 = trigger.getChild(1);
            k2 = trigger.getChild(2);
            // Each side of the relation must be plain arithmetic; nested boolean or relational
            // operators cannot be written as a single Xpp trigger.
            if ((!k1.isPureMath()) || (!k2.isPureMath())) {
                throw new SBML2bsnException(
                        "Unable to convert event trigger: "
                                + trigger.xppExpressionString(ids, mt, null)
                                + "\n"
                                + " because expression contains too\n"
                                + "many boolean or relational operators.\n"
                                + "In Xpp, event triggers must be simple relations (i.e. a < b).\n"
                                + "In order to convert an SBML trigger into an Xpp trigger, the\n"
                                + "format must be:\n"
                                + "<math expression> ('<' | '<=' | '>' | '>=' | '==') <math expression>.\n");
            }

            // make the trigger into a minus operator so that a '<' works properly invoking events on downward trigger.
            trigger = new MNMinus();
            trigger.addChild(k1);
            trigger.addChild(k2);

            // add the conditional logic to the global string
            globStr = Support.appendWithXppWrap(globStr,
                    trigger.xppExpressionString(ids, mt, null) + "}");
            globStr = Support.appendWithXppWrap(globStr, " {");

            // go through each the assignments in the event
            // and declare their bahavior
            boolean first = true;
            EventAssignment eq;
            for (long j = 0; j < ev.getNumEventAssignments(); j += 1) {
                eq = ev.getEventAssignment(j);

                MathExpression expr1 = new MathExpression();
                expr1.convertFromASTNode(eq.getMath());
                MathNode n1 = expr1.getExpression();
                // An event assignment without math is skipped. first makes sure the ";" separator
                // and line continuation go only between written assignments.
                if (n1 != null) {
                    if (first) {
                        first = false;
                    } else {
                        globStr += ";" + Support.XPP_CONTINUATION;
                    }
                    globStr += ids.translate(eq.getVariable()) + " = ";
                    globStr = Support.appendWithXppWrap(globStr, expr1
                            .xppExpressionString(ids, null));
                }
            }
            globStr = Support.appendWithXppWrap(globStr, "}\n");
            ret.write(globStr);
        }

        // write the results of the parsing into a file body
        String fileContents = ret.toString();

        // collect the ODE states with their initial values
        XppStateList xppStates = new XppStateList(specieDiffs.size()
                + paramDiffs.size() + compartmentDiffs.size());
        StringPair pair1;
        Iterator stateNameIt = stateNames.iterator();
        while (stateNameIt.hasNext()) {
            pair1 = (StringPair) stateNameIt.next();
            switch (pair1.typ) {
            case 2: // compartment
                // get the current compartment being examined
                Compartment comp1 = (Compartment) compartmentDiffs
                        .get(pair1.id);
                double val = comp1.getSize();
                String value;
                // A compartment state without a size starts at 0.0. Parameters below use the same
                // NaN fallback.
                if (Double.isNaN(val)) {
                    value = "0.0";
                } else {
                    value = Double.toString(comp1.getSize());
                }

                // create an XPPAut compliant state that has a name and initial value
                XppState state = new XppState(ids.translate(comp1.getId()),
                        value);

                // add the state to the list of states in the model
                xppStates.add(state);
                break;
            case 3: // parameter
                // get the current parameters being examined
                Parameter param = (Parameter) paramDiffs.get(pair1.id);
                val = param.getValue();
                if (Double.isNaN(val)) {
                    value = "0.0";
                } else {
                    value = Double.toString(param.getValue());
                }

                // create an XPPAut compliant state that has a name and initial value
                state = new XppState(ids.translate(param.getId()), value);

                // add the state to the list of states in the model
                xppStates.add(state);
                break;
            case 1: // species
                // get the current specie being examined
                sp = (Species) specieDiffs.get(pair1.id);
                double init = sp.getInitWithProperUnits(compartments, ids);
                value = Double.toString(init);

                // create an XPPAut compliant state that has a name and initial value
                state = new XppState(ids.translate(sp.getId()), value);

                // add the state to the list of states in the model
                xppStates.add(state);
                break;
            }
        }

        list = new ArrayList();
        // get a list of all the parameters that are still in the model
        it = params.values().iterator();
        while (it.hasNext()) {
            s = ((Parameter) it.next()).getId();
            // 3 = parameter
            list.add(new StringPair(s, ids.translate(s),
                    3));
        }

        // sort the parameter names
        list = stringSorter.sort(list);

        // collect the parameters that are not defined by any equation
        XppParamList xppParams = new XppParamList(params.size());

        it = list.iterator();
        while (it.hasNext()) {
            pair = (StringPair) it.next();
            Parameter param = (Parameter) params.get(pair.id);
            node = param.getRate();
            MathNode node2 = param.getAssignment();
            MathNode node3 = param.getAlgebraic();
            // Only parameters with no rate, assignment or algebraic equation are declared as Xpp
            // parameters. The others are already written as states or assignments.
            if ((node == null) && (node2 == null) && (node3 == null)) {
                double val = param.getValue();
                String value;
                if (Double.isNaN(val)) {
                    value = "0.0";
                } else {
                    value = Double.toString(param.getValue());
                }

                // create an XPPAut parameter with name and initial value
                XppParam pa = new XppParam(ids.translate(param.getId()), value);

                // add it to the list of parameters in the model
                xppParams.add(pa);
            }
        }

        // Any exception while writing the file closes the file and is passed on to the caller.
        FileOutputStream stream = null;
        try {
            // create a file to write the output into
            File f = new File(filename);
            stream = new FileOutputStream(f);

            // write the header file out to the file
            stream.write(("# Filename:  " + filename + "\n").getBytes());
            stream.write("# generated by BioSens".getBytes());

            // copy the input filename to the output file
            if (srcName.length() > 0) {
                stream.write((" from " + srcName + "\n\n").getBytes());
            } else {
                stream.write("\n\n".getBytes());
            }

            //if there is an ode section, add it to the file
            if (fileContents != null) {
                stream.write(fileContents.getBytes());
            }

            // if there is a param section, add it to the file
            if (xppParams != null) {
                stream.write(xppParams.toString().getBytes());
            }

            // if there is a state variable section, add it to the file
            if (xppStates != null) {
                stream.write(xppStates.toString().getBytes());
            }

            // "done" ends the Xpp file after the parameter and state sections.
            stream.write("@\ndone\n".getBytes());

            // now close the file.
            stream.close();
        } catch (Exception e) {
            if (stream != null) {
                stream.close();
            }
            throw e;
        }
    }

    /**
     * writeBsn - write the internal structures which represent the SBML document
     * to a file using BioSens ODE syntax
     * <p>
     * 
     * @param filename
     *                the file to write the equations to
     * @param transname
     *                the file to write the id translations to
     * @throws SBML2bsnException
     */
    public void writeBsn(String filename, String transname)
            throws SBML2bsnException, Exception {
        StringWriter ret = new StringWriter();
        int i;

        ArrayList mt = new ArrayList();

        ArrayList stateNames = new ArrayList();
        ArrayList paramNames = new ArrayList();

        FileOutputStream stream = null;
        try {
            // create a file to write the output into
            File f = new File(filename);
            stream = new FileOutputStream(f);

            // write the header file out to the file
            stream.write(("# Filename:  " + filename + "\n").getBytes());
            stream.write("# generated by BioSens".getBytes());

            // copy the input filename to the output file
            if (srcName.length() > 0) {
                stream.write((" from " + srcName + "\n\n").getBytes());
            } else {
                stream.write("\n\n".getBytes());
            }

            ret.write("\n# Function Definitions\n\n");
            ret.write("functionDefs{\n");

            // go through each of the functions in the model
            for (long l = 0; l < model.getNumFunctionDefinitions(); l += 1) {
                // get the given function definition from the model
                FunctionDefinition def = model.getFunctionDefinition(l);

                // get the name of the function
                ret.write(ids.translate(def.getId()) + "(");

                // get the declaration of the equation
                MathExpression expr = new MathExpression();
                expr.convertFromASTNode(def.getMath());

                // write the named parameteres that the function depends on
                for (i = 0; i < expr.getNumBvars(); i++) {
                    if (i > 0) {
                        ret.write(",");
                    }
                    ret.write(expr.getBvarAsCi(i).bsnExpressionString(ids,
                            mt, null));
                }
                // write the right-hand side of the function definition
                ret.write(")="
                        + Support.removeParens(expr
                                .bsnExpressionString(ids, null)) + "\n");
            }
            ret.write("}\n");

            //if there is a function section, add it to the file
            String fileContents = ret.toString();
            if (fileContents != null) {
                stream.write(fileContents.getBytes());
            }

            // make a string writer to prepare the assignment section
            ret = new StringWriter();

            ret
                    .write("\n# Assignments (Dependent Species, Modifier Species, Parameters, Compartments)\n\n");
            // The vars block lists each assigned name, and the code block gives its equation. Both
            // follow the dependency order computed in sbml2internal.
            ret.write("assignments{\n    vars{\n");

            StringWriter code = new StringWriter();
            code.write("    }\n    code {\n");

            // get from the evaluate list of equations which may contain equations for dependent species (from eq's w depSpecie annotation),
            // species with initial values defined but not set by any reaction or rule,
            // parameters with assignment rules, and parameters  dependent on assignment/initial values
            AssignmentEq r;
            MathNode node;

            Iterator it = orderedAssignmentEqs.iterator();
            while (it.hasNext()) {
                // get the given assignment
                r = (AssignmentEq) it.next();

                // get the equation for the assignment
                node = r.getEq();

                // Each name goes into vars here, while its equation is collected separately in
                // code. This is why two writers are kept and joined after the loop.
                ret.write("      " + ids.translate(r.getVarName()) + "\n");

                code
                        .write("      "
                                + ids.translate(r.getVarName())
                                + "="
                                + Support.removeParens(node.bsnExpressionString(ids, mt,
                                        null)) + "\n");
            }

            code.write("    }\n");

            // write the results of the parsing into a file body
            ret.write(code.toString());

            ret.write("}");

            // write the results of the parsing into a file body
            fileContents = ret.toString();
            if (fileContents != null) {
                stream.write(fileContents.getBytes());
            }

            // make a string writer to prepare the odes section
            ret = new StringWriter();

            Species sp;
            StringPair pair;

            // create a list of all of the species that are defined
            // through rules and assignments and put them in the list
            Iterator specValIt = specieDiffs.values().iterator();
            while (specValIt.hasNext()) {
                sp = (Species) specValIt.next();
                node = sp.getRate();
                if (node != null) {
                    // 1 = species with a rate rule
                    stateNames.add(new StringPair(sp.getId(),
                            ids.translate(sp.getId()),
                            1));
                }
            }

            // create a list of all of the parameter that are defined
            // through rules and assignments and put them in the list
            Iterator paramValIt = paramDiffs.values().iterator();
            while (paramValIt.hasNext()) {
                Parameter param = (Parameter) paramValIt.next();
                node = param.getRate();
                if (node != null) {
                    // 3 = parameter
                    stateNames.add(new StringPair(param.getId(), ids
                            .translate(param.getId()),
                            3));
                }
            }

            // create a list of all of the compartment that are defined
            // through rules and assignments and put them in the list
            Iterator compValIt = compartmentDiffs.values().iterator();
            while (compValIt.hasNext()) {
                Compartment comp1 = (Compartment) compValIt.next();
                node = comp1.getRate();
                if (node != null) {
                    // 2 = compartment
                    stateNames.add(new StringPair(comp1.getId(), ids
                            .translate(comp1.getId()),
                            2));
                }
            }

            Enumeration enumeration = indepSpecies.keys();
            while (enumeration.hasMoreElements()) {
                String id = (String) enumeration.nextElement();
                // 4 = independent species
                stateNames.add(new StringPair(id, ids.translate(id),
                        4));
            }

            // Unlike writeXpp, all states here are merged into one list sorted by printable name.
            // The yps lines, the inits lines and the translation file are therefore all written in
            // this same order.
            stateNames = stringSorter.sort(stateNames);

            ret
                    .write("\n# ODE's (including rate rules for params, compartments, species)\n\n");

            // write the right-hand side of each state's differential equation
            ret.write("odes{\n");
            ret.write("    yps{\n");
            code = new StringWriter();
            code.write("    }\n    inits {\n");

            StringWriter trans = new StringWriter();

            Reaction r1;
            ArrayList reactants;
            ArrayList products;
            SpeciesReference ref;
            MathNode law;
            StringPair pair1;
            Iterator stateIt = stateNames.iterator();
            while (stateIt.hasNext()) {
                pair1 = (StringPair) stateIt.next();
                switch (pair1.typ) {
                case 2: // compartment
                    // get the current compartment being examined
                    Compartment comp1 = (Compartment) compartmentDiffs
                            .get(pair1.id);
                    double val = comp1.getSize();
                    String value;
                    if (Double.isNaN(val)) {
                        value = "0.0";
                    } else {
                        value = Double.toString(comp1.getSize());
                    }

                    // write the initial value and the id translation of the state
                    code.write("      " + ids.translate(comp1.getId()) + "="
                            + value + "\n");
                    // The translation file maps each SBML id to its printable name, one "id=name"
                    // line per state in ODE order.
                    trans.write(comp1.getId() + "=" + ids.translate(comp1.getId()) + "\n");

                    node = comp1.getRate();
                    ret.write(Support.removeParens(node.bsnExpressionString(ids, mt, null)) + "\n");
                    break;
                case 3: // parameter
                    // get the current parameters being examined
                    Parameter param = (Parameter) paramDiffs.get(pair1.id);
                    val = param.getValue();
                    if (Double.isNaN(val)) {
                        value = "0.0";
                    } else {
                        value = Double.toString(param.getValue());
                    }

                    // write the initial value and the id translation of the state
                    code.write("      " + ids.translate(param.getId()) + "="
                            + value + "\n");
                    trans.write(param.getId() + "=" + ids.translate(param.getId()) + "\n");
                    node = param.getRate();
                    ret.write(Support.removeParens(node.bsnExpressionString(ids, mt, null)) + "\n");
                    break;
                case 1: // species with a rate rule
                    // get the current specie being examined
                    sp = (Species) specieDiffs.get(pair1.id);
                    node = sp.getRate();
                    code.write("      " + ids.translate(sp.getId()) + "="
                            + Double.toString(sp.getInitWithProperUnits(compartments, ids)) + "\n");
                    trans.write(sp.getId() + "=" + ids.translate(sp.getId()) + "\n");
                    ret.write(Support.removeParens(node.bsnExpressionString(ids, mt, null)) + "\n");
                    break;
                // Type 4 marks independent species, which take their right-hand side from the
                // reactions. Type 1 is a species with a rate rule.
                case 4: // independent species
                    // get the given specie
                    sp = (Species) specieDiffs.get(pair1.id);

                    String id = sp.getId();

                    // get the initial value of this specie
                    double init = sp.getInitWithProperUnits(compartments, ids);
                    value = Double.toString(init);
                    code.write("      " + ids.translate(sp.getId()) + "="
                            + value + "\n");
                    trans.write(sp.getId() + "=" + ids.translate(sp.getId()) + "\n");

                    String compId;
                    Compartment comp = (Compartment) compartments.get(sp
                            .getCompartment());
                    compId = comp.getId();

                    boolean divideByComp = (sp.canBeConcentration())
                            && (!comp.isSizeOne());
                    boolean first = true;

                    // indent the right hand side of the differential equation
                    ret.write("      ");
                    if (divideByComp) {
                        ret.write("(");
                    }

                    // go through all the reactions in the model, and create
                    // differential equations for each of the species in the model
                    Iterator j = reactions.iterator();
                    Iterator jr = localParamNames.iterator();
                    while (j.hasNext()) {
                        r1 = (Reaction) j.next();
                        Hashtable locals = (Hashtable) jr.next();
                        // get the given kinetic law
                        law = r1.getKineticLaw();

                        // Make sure there is an actual kinetic law defined - all reactions
                        // in a SBML level two model must have kinetic laws defined for them.
                        if (law == null) {
                            throw new SBML2bsnException(
                                    "Unable to use reaction "
                                            + r1.getId()
                                            + " because the kinetic law is missing");
                        }
                        reactants = r1.getReactants();
                        Iterator reactantIt = reactants.iterator();
                        while (reactantIt.hasNext()) {
                            ref = (SpeciesReference) reactantIt.next();
                            if (id.equals(ref.getSpeciesId())) {
                                ret.write(" - ");
                                first = false;
                                double stoich = ref.getStoichiometry();
                                if (stoich != 1.0) {
                                    ret.write(Double.toString(stoich) + "*");
                                }
                                ret.write(law.bsnExpressionString(ids, mt, locals));
                            }
                        }

                        products = r1.getProducts();
                        Iterator productIt = products.iterator();
                        while (productIt.hasNext()) {
                            ref = (SpeciesReference) productIt.next();
                            if (id.equals(ref.getSpeciesId())) {
                                if (!first) {
                                    ret.write(" + ");
                                } else {
                                    ret.write(" ");
                                }
                                first = false;
                                double stoich = ref.getStoichiometry();
                                if (stoich != 1.0) {
                                    ret.write(Double.toString(stoich) + "*");
                                }
                                ret.write(law.bsnExpressionString(ids, mt, locals));
                            }
                        }
                    }

                    //if we need to divide by the compartment, finish writing the math
                    if (divideByComp) {
                        ret.write(") / " + ids.translate(compId));
                    }
                    ret.write("\n");
                    break;
                }
            }

            code.write("    }\n");

            // write the results of the parsing into a file body
            ret.write(code.toString());
            ret.write("}");

            // write the results of the parsing into a file body
            fileContents = ret.toString();
            if (fileContents != null) {
                stream.write(fileContents.getBytes());
            }

            // make a string writer to prepare the parameter section
            ret = new StringWriter();

            // create a file for the id translations
            File ftrans = new File(transname);
            FileOutputStream transStream = new FileOutputStream(ftrans);

            // write what each state id maps to
            String transStr = trans.toString();
            if (transStr != null) {
                transStream.write(transStr.getBytes());
            }
            // The translation file is closed before the DAE and event checks. Those checks throw
            // after the function, assignment and ODE sections are already written, so the
            // parameters section is then missing. The catch below closes the file and rethrows.
            transStream.close();

            // BioSens output cannot represent algebraic constraints or events, so models with
            // either stop here.
            if (algebraicUnknowns.size() > 0) {
                throw new SBML2bsnException(
                        "Unable Write Fortran Code for DAE's: "
                                + "\nThis feature will be included in a future version of BioSens");
            }

            if (model.getNumEvents() > 0) {
                throw new SBML2bsnException(
                        "Unable Write Fortran Code for events: "
                                + "\nThis feature may be included in a future version of BioSens");
            }

            ret.write("\n# Parameters \n\n");
            ret.write("parameters{\n");

            paramNames = new ArrayList(params.size());
            StringPair pair2;
            // create a list of all the parameters that remain
            Iterator paramIt = params.values().iterator();
            while (paramIt.hasNext()) {
                String id = ((Parameter) paramIt.next()).getId();
                // 3 = parameter
                paramNames.add(new StringPair(id, ids.translate(id),
                        3));
            }
            // sort the parameter names
            paramNames = stringSorter.sort(paramNames);
            Iterator sortedParamIt = paramNames.iterator();
            while (sortedParamIt.hasNext()) {
                pair2 = (StringPair) sortedParamIt.next();
                Parameter param = (Parameter) params.get(pair2.id);
                node = param.getRate();
                MathNode assignmentEq = param.getAssignment();
                MathNode algebraicEq = param.getAlgebraic();
                // Same rule as in writeXpp: only parameters not defined by a rate, assignment or
                // algebraic equation are listed, and a missing value is written as 0.0.
                if ((node == null) && (assignmentEq == null) && (algebraicEq == null)) {
                    // get the value of the parameter;
                    double val = param.getValue();
                    String value;
                    if (Double.isNaN(val)) {
                        value = "0.0";
                    } else {
                        value = Double.toString(param.getValue());
                    }

                    // write the parameter with its name and initial value
                    ret.write("    " + ids.translate(param.getId()) + "="
                            + value + "\n");
                }
            }
            ret.write("}\n\n");

            //if there is a parameter section, add it to the file
            fileContents = ret.toString();
            if (fileContents != null) {
                stream.write(fileContents.getBytes());
            }

            // now close the file.
            stream.close();
        } catch (Exception e) {
            if (stream != null) {
                stream.close();
            }
            throw e;
        }
    }
}
