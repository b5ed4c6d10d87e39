/*
 * Orders map entries by value, then by key when values are equal, so entries with the same value
 * always sort the same way.
 */
package app.currencylist;

import java.util.Comparator;
import java.util.Map;

public class EntryComparator<K extends Comparable<? super K>, V extends Comparable<? super V>> implements Comparator<Map.Entry<K, V>>
{
    @Override
    public int compare(Map.Entry<K, V> obj1, Map.Entry<K, V> obj2)
    {
        int diff = obj1.getValue().compareTo(obj2.getValue());
        if(diff==0) diff = obj1.getKey().compareTo(obj2.getKey());
        return diff;
    }
}
