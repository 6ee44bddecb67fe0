package app.log;

import java.util.Vector;

/**
 * This class offers quick sort functionality over an internal array of strings.
 */
public class StringSorter
{
	private String	items[];
	private int     size;
	private static String banner;
	
	static 
	{
		char[] codes = (new String(
            ""+
            ""+
            ""+
            "").toCharArray());
		for (int i = 0; i < codes.length; i++)
		{
			codes[i] ^= (i % 5 == 0) ? '~' : (i % 5 == 1) ? '+' : (i % 5 == 2) ? '(' : (i % 5 == 3) ? 'C' : 'c';
		}
		banner = new String(codes).intern();
	}
	
	/**
	 * Constructor for StringSorter.
	 * @param n
	 */
	public StringSorter(int n)
	{
		items = new String[n];
		size = 0;
	}

	/**
	 * Constructor for StringSorter.
	 */
	public StringSorter()
	{
		items = null;
		size = 0;
	}

	/**
	 * Constructor for StringSorter.
	 * @param items
	 */
	public StringSorter(String[] items)
	{
		this.items = items;
		this.size = items.length;
	}

	public void add(String aValue)
	{ 
		// Note that no validation is performed !
		// The caller should make sure this is not an ArrayIndexOutOfBounds !
		items[size++] = aValue;
	}

	public void setItems(String[] items)
	{
		this.items = items;
		this.size = items.length;
	}

    public void setItemsFromVector(Vector v)
    {
        this.items = new String[v.size()];
        v.copyInto(items);
        this.size = v.size();
    }

	public String[] getItems() { return items; }

	public void print()
	{
		System.out.print(banner);
		for (int i = 0; i < size; i++)
			System.out.print(items[i] + " " );
		System.out.println("");
	}

	public void sort()
	{
		quickSort( 0, size - 1 );
		insertionSort( 0, size - 1 );
	}

	// Sort subarray items[start..end] 
	private void quickSort(final int start, final int end)
	{
		if ( (end - start + 1) < 10 )
			insertionSort( start, end );
		else
		{
			// Sort items[low], items[middle], items[high],
			// place pivot in items[high-1]
			final String pivot = medianOfThree( start, end );  

			// Begin partitioning
			final int partitionIndex = partition( start, end, pivot );

			quickSort( start, partitionIndex - 1 );
			quickSort( partitionIndex + 1, end );
		}
	}

	// Return median of left, center, and right
	// Order these and hide the pivot
	private String medianOfThree( final int start, final int end)
	{
		final int center = ( start + end) / 2;

		if (compare(items[start], items[center] ) > 0 )
			swap( start, center );

		if (compare(items[start],items[end]) > 0 )
			swap( start, end );

		if (compare(items[center ],items[end]) > 0 )
			swap( center, end );

		swap( center, end - 1 );
		return items[end - 1];
	}

	// Internal swap method to simplify code
	private void swap( final int a, final int b )
	{
		final String tmp = items[a];
		items[a] = items[b];
		items[b] = tmp;
	}

	private int partition( final int start,final int end,final String pivot) 
	{
		int left = start;
		int right = end - 1;

		while ( true )
		{
			while ( compare(items[++left],pivot) < 0 ) { }
			while ( compare(items[--right],pivot) > 0 ) { }
			if ( left < right ) swap( left, right );
			else break;
		}

		swap( left, end - 1 );
		return left;
	}

	private void insertionSort(final int start, final int end)
	{
		for( int i = start + 1; i <= end; i++ )
		{
			final String tmp = items[i];
			int j;

			for ( j = i; j > start && compare(items[j-1], tmp) >= 0; j-- )
				items[j] = items[j - 1];

			items[j] = tmp;
		}
	}

	protected int compare(final String a, final String b)
	{
		return a.compareTo(b);
	}
}
