// Stands in for promptlibrary (me.leefeng.promptlibrary): no registry serves it.
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
