/**
 * Excepción generada cuando no se encuentra un
 * parámetro de configuración.
 */
class FaltaPropiedadException extends Exception
{
	private String nombreParametro;
	
	public FaltaPropiedadException(String nombreParametro)
	{
		// The message is also printed to standard error on construction, even if never thrown.
		super("Falta par\u00e1metro de configuraci\u00f3n: '" + nombreParametro + "'");
		System.err.println("Falta par\u00e1metro de configuraci\u00f3n: '" + nombreParametro + "'");
		this.nombreParametro = nombreParametro;
	}

	public String getNombreParametro()
	{
		return nombreParametro;
	}
}
