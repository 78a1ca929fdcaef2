/*
 * File types for written byte arrays; images are saved as BMP.
 */
package Parser;

public enum arrayFileType {
	BMP, BTT;
}
