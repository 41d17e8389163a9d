package it.solvario.jmuc.standin;

import it.solvario.jmuc.comm.soap.BookElement;
import it.solvario.jmuc.comm.soap.BookPrint;
import it.solvario.jmuc.comm.soap.FileMetadata;
import it.solvario.jmuc.comm.soap.PrintAccess;
import it.solvario.jmuc.comm.soap.Stream;
import it.solvario.jmuc.comm.soap.Warning;

import org.apache.axis.AxisFault;

/**
 * Stand-in for the repository server (not the real one): the PrintAccess SOAP service, deployed
 * on Axis's own server by PrintAccessStandIn. Every call but isAlive, login and
 * getHttpPostServerUrl needs a right user and password, or it is refused with a SOAP fault.
 */
public class PrintAccessImpl implements PrintAccess {

	static Repository repository;
	static String httpPostServerUrl;

	public boolean isAlive() {
		return true;
	}

	public boolean login(String user, String md5) {
		return repository.login(user, md5);
	}

	public String getHttpPostServerUrl() {
		return httpPostServerUrl;
	}

	public BookPrint[] getBookPrintsByUser(String user, String md5) throws AxisFault {
		check(user, md5);
		return repository.printsOf(user);
	}

	public BookElement[] getBookStructureByPrint(String user, String md5, int printId) throws AxisFault {
		check(user, md5, printId);
		return repository.structureOf(printId);
	}

	public Stream[] getStreamsBySubElements(String user, String md5, int printId, int[] subElementIds) throws AxisFault {
		check(user, md5, printId);
		return repository.streamsOf(printId, subElementIds);
	}

	public Warning[][] getWarningsOnFilesMetadata(String user, String md5, FileMetadata[] filesMetadata) throws AxisFault {
		check(user, md5);
		for (FileMetadata metadata : filesMetadata) {
			check(user, md5, metadata.getPrintId());
		}
		return repository.warningsOn(filesMetadata);
	}

	private static void check(String user, String md5) throws AxisFault {
		if (!repository.login(user, md5)) {
			throw new AxisFault("Utente o password non validi");
		}
	}

	private static void check(String user, String md5, int printId) throws AxisFault {
		check(user, md5);
		if (!repository.canWorkOn(user, printId)) {
			// concat() rather than '+': Axis reads this class file for the parameter names and
			// knows no constant of the invokedynamic that '+' compiles to.
			throw new AxisFault("L'utente non lavora sul volume ".concat(String.valueOf(printId)));
		}
	}
}
