// Stand-in of the host platform's business-object framework: the flags that the add-on uses.
package psdi.mbo;

public interface MboConstants {
	long NOVALIDATION = 1L;
	long NOACCESSCHECK = 2L;
	long NOACTION = 8L;
	long NOVALIDATION_AND_NOACTION = NOVALIDATION | NOACTION;
	long READONLY = 7L;
}
