/*
 * Maps a list element by element through the subclass's execute(T1) and returns the results in a
 * new LinkedList in the same order.
 */
package it.solvario.jmuc.util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class Comprehension<T1,T2> {
	
	public List<T2> execute(List<T1> value) {
		 List<T2> result = new LinkedList<T2>();
		 for ( Iterator<T1> iterator = value.iterator(); iterator.hasNext(); ) {
				T1 element = iterator.next();
				result.add(execute(element));
		}
		 return result;
	}
	
	protected abstract T2 execute(T1 value);
	
}
