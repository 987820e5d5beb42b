/*
 * Empty interface that declares no members.
 */
package be.altara.biogazelle.qbaseplus.semantics;

public interface DataModel {

}
