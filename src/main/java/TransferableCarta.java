/*
 * Lets a card be moved by drag and drop or the clipboard under a single flavor for the Carta
 * class; it offers only that flavor and throws UnsupportedFlavorException for any other.
 */
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

class TransferableCarta implements Transferable
{

	protected static final DataFlavor cartaFlavor = new DataFlavor(Carta.class, "Un objeto carta");
	protected static DataFlavor[] supportedFlavors =
	{
		cartaFlavor
	};

	public TransferableCarta()
	{
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return supportedFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		if (flavor.equals(cartaFlavor))
		{
			return true;
		}

		return false;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (flavor.equals(cartaFlavor))
		{
			// Returns a fresh Carta(0, 0) on every call, not a stored card.
			return new Carta(0, 0);
		}

		else
		{
			throw new UnsupportedFlavorException(flavor);
		}
	}
}
