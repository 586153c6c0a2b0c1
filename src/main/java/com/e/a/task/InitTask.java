package com.e.a.task;

class InitTask implements Runnable
{
  final AgentController controller;

  InitTask(AgentController controller)
  {
    this.controller = controller;
  }

  @Override
  public void run() {
    // Same call as RetryTask: both process metaType, not operateType.
    this.controller.process(this.controller.metaType);
  }
}
